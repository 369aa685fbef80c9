/*
 * Holds the user's marquee settings as public fields with defaults, and stores them in the default
 * SharedPreferences as one Gson JSON string under a fixed key. load returns a default instance
 * when nothing usable is stored. Parceling carries only the message and pixel size.
 */
package topspeed.led.marquee.scroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MarqueeConfig implements Parcelable
{

	public int nPixelSize = 30;
	public String textMessage = "I Love You !";
	public int nFontNo = 0;
	public int nFontSize = 30;
	/**
	 * A negative image number means no image, and colors are packed ARGB ints.
	 */
	public int nBackgroundImage = -1;
	public int backColor = 0xff142014;
	public int nForegroundImage = 2;
	public int dotColor = 0xff80ff40;
	public int nAnimSpeed = 60;
	public int shape = MarqueeParameters.SQUARED_SHAPE;
	public boolean mirrorText = false;
	public boolean blinking = false;
	public boolean backwardAnim = false;

	private static final String CONFIG_NAME = "Asdfasd";

	public static final Parcelable.Creator<MarqueeConfig> CREATOR = new Creator<MarqueeConfig>()
	{

		@Override
		public MarqueeConfig createFromParcel(Parcel source)
		{
			return new MarqueeConfig(source);
		}

		@Override
		public MarqueeConfig[] newArray(int size)
		{
			return new MarqueeConfig[size];
		}

	};

	public MarqueeConfig()
	{

	}

	/**
	 * Reads in the same order writeToParcel writes, and all other fields keep their defaults.
	 */
	protected MarqueeConfig(Parcel in)
	{
		textMessage = in.readString();
		nPixelSize = in.readInt();

	}

	public void save(Context cx)
	{
		Type type = new TypeToken<MarqueeConfig>()
		{
		}.getType();

		writeToPreferences(cx, CONFIG_NAME, new JsonSerializer()
				.serialize(this, type));

	}

	public static MarqueeConfig load(Context cx)
	{
		Type type = new TypeToken<MarqueeConfig>()
		{
		}.getType();

		// Gives the default string when the key has never been saved.
		String serialized = getFromPreferences(cx, CONFIG_NAME);

		MarqueeConfig repairedData;

		repairedData = new JsonSerializer().deserialize(serialized, type);

		// Covers the case where nothing was saved yet and Gson yields no object.
		if (repairedData == null)
			repairedData = new MarqueeConfig();

		return repairedData;

	}

	private void writeToPreferences(Context cx, String key, String serialized)
	{
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(cx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, serialized);
		// apply updates memory at once and writes to disk in the background, reporting no failure.
		editor.apply();
	}

	private static String getFromPreferences(Context cx, String key)
	{
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(cx);
		return preferences.getString(key, "");
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(textMessage);
		dest.writeInt(nPixelSize);

	}
}
