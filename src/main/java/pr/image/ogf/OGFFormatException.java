package pr.image.ogf;

/**
 * This can be thrown when a OGF file doesn't follow the format that we expect.
 *
 */
public class OGFFormatException extends Exception {

	public OGFFormatException() {
		super();
	}

	/**
	 * The message is passed unchanged to Exception.
	 */
	public OGFFormatException(String msg) {
		super(msg);
	}

}
