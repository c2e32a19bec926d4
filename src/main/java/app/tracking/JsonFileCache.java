/*
 * Keeps one JSON object in a file under the cache directory and reads it back. put stamps the
 * given revision into the object, then overwrites the file. get parses the file only if it exists.
 * Both methods log and swallow every exception, so a failure shows up as null from get or as a
 * write that silently did not happen.
 */
package app.tracking;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import org.json.JSONObject;

class JsonFileCache implements JsonCache 
{
	public JsonFileCache(AppContext context)
	{
		this.context=context;
	}
	
	private final AppContext context;
	
	@Override
	public JSONObject get() 
	{
		Logger2.getLogger().debug(StringDecoder.decode(""),StringDecoder.decode(""));
		JSONObject jsonObject = null;
		FileInputStream inputStream = null;
		try 
		{
			CacheDirectory directory = new CacheDirectory(context);
			// The file name is resolved again on each call through a new CacheDirectory, so get
			// and put must build the same path to find each other's data.
			File file = new File(directory.getFile(), StringDecoder.decode(""));
			if (file.exists()) 
			{
				inputStream = new FileInputStream(file);
				String content = DeviceUtils2.readStream(inputStream);
				// A missing file, a read error or text that isn't a valid JSON object all lead to
				// a null return.
				jsonObject = new JSONObject(content);
			}
			else
			{
				Logger2.getLogger().debug(StringDecoder.decode(""), StringDecoder.decode(""));
			}
		} catch (Exception e) 
		{
			Logger2.getLogger().error( StringDecoder.decode(""), StringDecoder.decode(""), e);
		}
		finally 
		{
			DeviceUtils2.closeQuietly(inputStream, StringDecoder.decode(""));
		}
		return jsonObject;
	}
	
	@Override
	public void put(long revision, JSONObject inJsonObject) 
	{
		Logger2.getLogger().debug(StringDecoder.decode(""),StringDecoder.decode(""));
		// A null object is ignored, and nothing is written.
		if (inJsonObject != null) {
			FileWriter fileWriter = null;
			try 
			{
				// This adds the revision to the caller's own object, so the caller sees the change
				// after put returns.
				inJsonObject.put(StringDecoder.decode(""), revision);
				CacheDirectory d = new CacheDirectory(context);
				// FileWriter truncates any existing file, so each put replaces the earlier
				// snapshot.
				fileWriter = new FileWriter(new File(d.getFile(), StringDecoder.decode("")));
				fileWriter.write(inJsonObject.toString());
				fileWriter.flush();
			} catch (Exception e) 
			{
				Logger2.getLogger().error(StringDecoder.decode(""),StringDecoder.decode(""), e);
			}
			finally 
			{
				DeviceUtils2.closeQuietly((Closeable) fileWriter,StringDecoder.decode(""));
			}
		}
	}
}
