/*
 * Pairs a title with its channel groups; equality, hashing and the string form all come from those
 * two fields.
 */
package app.model;

import java.util.ArrayList;

/** 재생 목록 정보를 나타냅니다. */
public final class Playlist {
	/** 재생 목록의 제목 */
	public final String title;

	/** 재생 목록의 채널 그룹 */
	public final ArrayList<ChannelGroup> groups;

	/** 재생 목록을 생성합니다. */
	public Playlist(String str, ArrayList<ChannelGroup> chGroupList) {
		title = str;
		// The given list is stored by reference, so later changes made through the caller's
		// reference show up in groups and change hashCode.
		groups = chGroupList;
	}

	@Override public final boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Playlist))
			return false;
		Playlist that = (Playlist) other;
		return this.title.equals(that.title) && this.groups.equals(that.groups);
	}

	@Override public final int hashCode() {
		int hash = title.hashCode();
		hash = hash * 31 + groups.hashCode();
		return hash;
	}

	@Override public final String toString() {
		return "Playlist(" + "title=" + title + ", groups=" + groups + ')';
	}
}
