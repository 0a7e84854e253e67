/*
 * Models an in-app message as Gson maps it from JSON keys such as "UniquePid" and "Buttons", with
 * nested timing data in InAppNotification and a list of InAppButton entries. Each of the three
 * classes also implements Parcelable: it writes its fields in a fixed order, and its Parcel
 * constructor reads them back in that same order, so the two sides must be edited together. toJson
 * turns the object back into JSON under the same serialized names. equals and hashCode make two
 * messages interchangeable in sets and maps whenever their messageId matches.
 */
package com.garrano.si.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerInAppMessage implements Parcelable 
{
	@SerializedName("Pid")
	public String pid;
	@SerializedName("UniquePid")
	public String messageId;
	@SerializedName("Type")
	public String type;
	@SerializedName("SelectedChannelPid")
	public String selected_channel_pid;
	@SerializedName("Title")
	public String title;
	@SerializedName("Description")
	public String description;
	@SerializedName("Notification")
	public InAppNotification notification;
	@SerializedName("Buttons")
	public List<PlayerInAppMessage.InAppButton> buttons;
	/**
	 * Set only from JSON or in code; writeToParcel does not write it, so a message rebuilt from a
	 * Parcel starts with false.
	 */
	@SerializedName("IsNotified")
	public boolean isNotified = false;
	
	/**
	 * Holds four long timing values whose unit is not fixed here; all four go through the parcel
	 * in declaration order.
	 */
	public static class InAppNotification implements Parcelable
	{
		@SerializedName("StartAfterPlaying")
		public long start_after_playing;
		@SerializedName("StartTime")
		public long start_time;
		@SerializedName("ExpirationTime")
		public long expiration_time;
		@SerializedName("TimeToLive")
		public long time_to_live;

		public InAppNotification() { }

		protected InAppNotification(Parcel in)
		{
			start_after_playing = in.readLong();
			start_time = in.readLong();
			expiration_time = in.readLong();
			time_to_live = in.readLong();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeLong(start_after_playing);
			dest.writeLong(start_time);
			dest.writeLong(expiration_time);
			dest.writeLong(time_to_live);
		}
		
		@Override
		public int describeContents() { return 0; }

		public static final Creator<InAppNotification> CREATOR = new Creator<InAppNotification>() 
		{
			@Override
			public InAppNotification createFromParcel(Parcel in) { return new InAppNotification(in); }

			@Override
			public InAppNotification[] newArray(int size) { return new InAppNotification[size]; }
		};
	}
	
	public static class InAppButton implements Parcelable
	{
		@SerializedName("Type")
		public String type;
		@SerializedName("Title")
		public String title;
		@SerializedName("Action")
		public BaseContent.Action action;

		public InAppButton () { }

		/**
		 * Reads type, title and action in the order writeToParcel writes them; the action uses
		 * BaseContent.Action's class loader, and a null action written there reads back as null.
		 */
		protected InAppButton(Parcel in)
		{
			type = in.readString();
			title = in.readString();
			action = in.readParcelable(BaseContent.Action.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(type);
			dest.writeString(title);
			dest.writeParcelable(action, flags);
		}

		@Override
		public int describeContents() { return 0; }
		
		public static final Creator<InAppButton> CREATOR = new Creator<InAppButton>() 
		{
			@Override
			public InAppButton createFromParcel(Parcel in) { return new InAppButton(in); }

			@Override
			public InAppButton[] newArray(int size) { return new InAppButton[size]; }
		};
	}
	
	public PlayerInAppMessage() { }

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later value into the wrong field.
	 */
	protected PlayerInAppMessage(Parcel in)
	{
		pid = in.readString();
		messageId = in.readString();
		type = in.readString();
		selected_channel_pid = in.readString();
		title = in.readString();
		description = in.readString();
		notification = in.readParcelable(InAppNotification.class.getClassLoader());
		// createTypedArrayList pairs with writeTypedList and rebuilds each button through
		// InAppButton.CREATOR; a null list written there reads back as null.
		buttons = in.createTypedArrayList(InAppButton.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(pid);
		dest.writeString(messageId);
		dest.writeString(type);
		dest.writeString(selected_channel_pid);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeParcelable(notification, flags);
		dest.writeTypedList(buttons);
	}

	@Override
	public int describeContents() { return 0; }

	
	
	public static final Creator<PlayerInAppMessage> CREATOR = new Creator<PlayerInAppMessage>() 
	{
		@Override
		public PlayerInAppMessage createFromParcel(Parcel in) { return new PlayerInAppMessage(in); }

		@Override
		public PlayerInAppMessage[] newArray(int size) { return new PlayerInAppMessage[size]; }
	};
	
	public String toJson()
	{
		// A new Gson instance is built on each call; it uses the @SerializedName keys, so the
		// output has the same shape as the incoming JSON, including IsNotified.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	@Override
    public boolean equals(Object obj)
	{
        if (this == obj) { return true; }
        if (obj == null || getClass() != obj.getClass()) { return false; }
        PlayerInAppMessage that = (PlayerInAppMessage) obj;
        // Equality depends only on messageId: two messages with the same UniquePid but different
        // titles are equal, and two with null ids are equal as well.
        return messageId != null ? messageId.equals(that.messageId) : that.messageId == null;
    }
	
	/**
	 * Hashes only messageId, which keeps it consistent with equals, and returns 0 when messageId
	 * is null.
	 */
	@Override
    public int hashCode() { return messageId != null ? messageId.hashCode() : 0; }
}
