package org.daltanix.main;

/**
 * Direction of the cut tool: NORMAL splits a block in two, the others hand the
 * cut part to the neighbour on that side.
 */
public enum MoveMode {
	NORMAL, TLEFT, TRIGHT, TUP, TDOWN
}
