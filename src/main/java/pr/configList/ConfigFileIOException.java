package pr.configList;

/**
 * Thrown when a configuration file cannot be read or written.
 */
public class ConfigFileIOException extends Exception {

	public ConfigFileIOException(String msg) {
		super(msg);
	}
}
