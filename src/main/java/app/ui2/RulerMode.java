package app.ui2;

/** What a {@link LineNumberRuler} shows beside each line: its number or its length. */
public enum RulerMode {
	LINE_NUM, LINE_LENGTH
}
