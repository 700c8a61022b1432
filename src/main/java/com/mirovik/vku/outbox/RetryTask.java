/*
 * A BaseTask bound to an OutBoxTask whose only addition is the task field.
 */
package com.mirovik.vku.outbox;

public class RetryTask extends BaseTask{
	
	final OutBoxTask task;
	public RetryTask(OutBoxTask task) {
		super(task);
		this.task = task;
	}

}
