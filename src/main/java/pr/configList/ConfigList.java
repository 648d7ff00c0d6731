package pr.configList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Named settings kept in a text file, one "key=value" a line. A key runs up to the first '=' and
 * may hold spaces; lines without '=' are passed over.
 */
public class ConfigList {

	private Hashtable values = new Hashtable();

	public void readFile(String fileName)
					throws ConfigFileNotFoundException, ConfigFileIOException {
		if (!new File(fileName).exists()) {
			throw new ConfigFileNotFoundException(fileName);
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int eq = line.indexOf('=');
					if (eq > 0) {
						values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new ConfigFileIOException(fileName + ": " + e.getMessage());
		}
	}

	public void writeFile(String fileName) throws ConfigFileIOException {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(fileName));
			for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				writer.println(key + "=" + values.get(key));
			}
			writer.close();
			if (writer.checkError()) {
				throw new IOException("write failed");
			}
		} catch (IOException e) {
			throw new ConfigFileIOException(fileName + ": " + e.getMessage());
		}
	}

	/**
	 * A missing value, or one that is not a whole number, gives defaultValue.
	 */
	public int getIntValue(String key, int defaultValue) {
		try {
			return Integer.parseInt((String) values.get(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void setIntValue(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	/**
	 * Only "true" and "false" count; anything else gives defaultValue.
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {
		Object value = values.get(key);
		if ("true".equals(value)) {
			return true;
		}
		if ("false".equals(value)) {
			return false;
		}
		return defaultValue;
	}

	public void setBooleanValue(String key, boolean value) {
		values.put(key, String.valueOf(value));
	}
}
