package app.timecode;

/**
 * The class Tag holds a name, a kind and a value.
 * 
 * name  : tag name
 * kind  : tag value's kind
 * value : tag value as String
 * 
 */

public final class Tag {
	
	private String name = "";
	private byte   kind = 1;
	private String value= null;

	/**
	 * Leaves value null, while the three-argument constructor turns null into "", so getValue can
	 * return null only for tags made here.
	 */
	public Tag(String n) {
		this.name = n;
		this.kind = 1;
		}

	public Tag(String n, byte k, String v) {
		this.name = n;
		this.kind = k;

		if (v == null)
			this.value = "";
		else
			this.value = v;
		}
	
	public final String getName() {
		return this.name;
		}

	public final byte getKind() {
		return this.kind;
		}

	public final String getValue() {
		return this.value;
		}
	
	}
