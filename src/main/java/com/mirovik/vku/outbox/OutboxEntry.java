package com.mirovik.vku.outbox;

/**
 * One outbox video and the state of its upload, stored as a row of OutBoxTasks (see TaskDao for
 * the columns). Entries are matched on fileName, as the rows are.
 */
public class OutboxEntry {
	public String fileName;
	public int videoWidth;
	public int videoHeight;
	public int videoFps;
	public int orientation;
	public int duration;
	public int pType;
	public String rVid;
	public String pVid;
	public String defLabel;
	public boolean isPrivate;
	public int shares;
	public float posterTime;
	/** Upload host, from the schedule step. */
	public String vs;
	/** Image source, from the schedule step. */
	public String extraInfo;
	public int imageIndex;
	public int videoIndex;
	public String vid;
	public String url;
	public String token;
	/** The last finished step (0 schedule, 1 publish, 2 upload, 3 dispatch); start resumes after it. */
	public int retryCount = -1;
	public String title;
	public long time;
	/** 6 a kept draft, 0 waiting, 1 uploading, 2 failed (see OutboxListItem). */
	public int state = 6;
	/** Not stored: kept for the publish step while the app runs. */
	public String address;
	public String latitude;
	public String longitude;

	@Override
	public boolean equals(Object o) {
		return o instanceof OutboxEntry && fileName != null && fileName.equals(((OutboxEntry) o).fileName);
	}

	@Override
	public int hashCode() {
		return fileName == null ? 0 : fileName.hashCode();
	}

	@Override
	public String toString() {
		return "OutboxEntry[" + fileName + ", state " + state + ", step " + retryCount + "]";
	}
}
