/*
 * Names a group of channels and holds them in a mutable list that starts empty, with value
 * equality over the name and the channel list.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import com.evvitix.webviewtv.core.Channel;

import kotlin.jvm.internal.Intrinsics;

/** 채널 그룹 정보를 나타냅니다. */
public final class ChannelGroup {
	/** 채널 그룹 이름 */
	public final String name;

	/** 채널 그룹에 속한 채널 */
	public final List<Channel> channels;

	/** 빈 채널 목록으로 채널 그룹을 생성합니다. */
	public ChannelGroup(String str) {
		ArrayList<Channel> channelList = new ArrayList<>();
		name = str;
		channels = channelList;
	}

	@Override public final boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ChannelGroup))
			return false;
		ChannelGroup that = (ChannelGroup) other;
		if (!Intrinsics.areEqual(this.name, that.name))
			return false;
		// List equality compares elements one by one in order, so two groups with the same
		// channels in a different order are not equal.
		if (!Intrinsics.areEqual(this.channels, that.channels))
			return false;
		return true;
	}

	@Override public final int hashCode() {
		int hash = name.hashCode();
		hash = hash * 31 + channels.hashCode();
		return hash;
	}

	@Override public final String toString() {
		return "ChannelGroup(" + "name=" + name + ", channels=" + channels + ')';
	}
}
