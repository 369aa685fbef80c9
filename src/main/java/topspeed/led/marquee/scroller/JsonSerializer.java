/*
 * Wraps one reusable Gson instance to convert objects to JSON and back, with the caller's Type
 * keeping generic information.
 */
package topspeed.led.marquee.scroller;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonSerializer
{
	private final Gson gson = new Gson();

	public  <T> T deserialize(String jsonString, Type expectedType)
	{
		return gson.fromJson(jsonString, expectedType);
	}

	public String serialize(Object object, Type type)
	{
		return gson.toJson(object, type);
	}


}
