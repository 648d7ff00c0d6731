package pr.configList;

/**
 * Thrown when a configuration file does not exist.
 */
public class ConfigFileNotFoundException extends Exception {

	public ConfigFileNotFoundException(String msg) {
		super(msg);
	}
}
