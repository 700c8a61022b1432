/*
 * Schedules outbox entries as PausableTasks across three in-memory lists (running, waiting,
 * retrying) and persists each entry through a DbTaskRepository. runningCount is kept alongside the
 * running list and capped by maxRunning. Task callbacks, onStart on completion and onProgress on a
 * failed step, free a slot and call startWaiting. Status codes published to the outbox are 1 when
 * a task starts, 2 on a failed step or pause, and 3 when it finishes or is stopped.
 */
package com.mirovik.vku.outbox;

import android.content.Context;

import com.mirovik.vku.data.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskStore implements TaskListener {

	private List running;

	private List waiting;
	private List retrying;

	/**
	 * maxRunning starts at 0, so until setMaxRunning is called every new task waits and
	 * startWaiting starts nothing.
	 */
	private int maxRunning;

	private int runningCount;

	final VKuOutBox outBox;

	private TaskRepository repository;

	public TaskStore(VKuOutBox outBox, Context context) {
		this.outBox = outBox;

		running = new ArrayList();
		waiting = new ArrayList();
		retrying = new ArrayList();

		repository = new DbTaskRepository(context);
	}

	/**
	 * Removes and returns the first task whose entry equals item, or null. The method returns
	 * right after list.remove, so the iterator is never advanced once the list has changed.
	 */
	private OutBoxTask takeTask(List taskList, OutboxEntry item) {
		for (Iterator it = taskList.iterator(); it.hasNext();) {
			OutBoxTask task = (OutBoxTask) it.next();
			if (task.getItem().equals(item)) {
				taskList.remove(task);
				return task;
			}
		}

		return null;
	}

	private void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public OutboxEntry getTask(String fileName) {
		return repository.find(fileName);
	}

	public List findAll() {
		return repository.findAll();
	}

	public void setMaxRunning(int maxRunning) {
		this.maxRunning = maxRunning;
	}

	/**
	 * Completion path: the item is removed from the repository, the file named by the title is
	 * deleted, status 3 is published, and the freed slot is refilled unless the outbox is paused.
	 */
	@Override
	public void onStart(OutBoxTask task) {

		repository.remove(task.getItem());

		deleteFile(task.getTitle());

		running.remove(task);
		outBox.notifyPublishStatus(task.getItem().title, 3);

		if (outBox.listener != null) {
			outBox.listener.onTaskFinished(task);
		}

		runningCount--;

		if (!outBox.paused) {
			startWaiting();
		}

		outBox.broadcastTasks();
	}

	@Override
	public void onProgress(OutBoxTask task, int stage) {
		
		running.remove(task);

		outBox.notifyPublishStatus(task.getItem().title, 2);

		if (outBox.listener != null) {
			outBox.listener.onTaskProgress(task, stage);
		}

		runningCount--;

		// A PausableTask that can still resume after pauseOnce goes to retrying. Otherwise the
		// listener is told it paused, and it is left in no list.
		if (task instanceof PausableTask) {
			PausableTask pTask = (PausableTask) task;
			pTask.pauseOnce();
			if (pTask.canResume()) {
				retrying.add(pTask);
			} else {
				if (outBox.listener != null) {
					outBox.listener.onTaskPaused(pTask);
				}
			}
		}

		if (!outBox.paused) {
			startWaiting();
		}
	}

	@Override
	public void onMessage(OutBoxTask task, String message) {

		if (outBox.listener != null) {
			outBox.listener.onTaskMessage(task, message);
		}
	}

	public void stopTask(OutboxEntry item) {
		// Searches running, then waiting, then retrying, and stops the first match. Only a running
		// task frees a slot, and runningCount is left alone while paused because pause sets it to
		// 0.
		OutBoxTask task = takeTask(running, item);

		if (task != null) {
			task.stop();
			outBox.notifyPublishStatus(task.getItem().title, 3);
			if (outBox.listener != null) {
				outBox.listener.onTaskPaused(task);
			}
			if (!outBox.paused) {
				runningCount--;
				startWaiting();
			}
		} else {
			task = takeTask(waiting, item);

			if (task != null) {
				task.stop();
				outBox.notifyPublishStatus(task.getItem().title, 3);
				if (outBox.listener != null) {
					outBox.listener.onTaskPaused(task);
				}
			} else {
				task = takeTask(retrying, item);
				if (task != null) {
					task.stop();
					outBox.notifyPublishStatus(task.getItem().title, 3);
					if (outBox.listener != null) {
						outBox.listener.onTaskPaused(task);
					}
				}
			}
		}

	}

	/**
	 * Stops every running task but keeps it in the running list, so resume restarts the same tasks
	 * and counts runningCount back up from 0.
	 */
	public void pause() {
		AppLog.debug("VkuOutBox", "pause:");
		for (Iterator it = running.iterator(); it.hasNext();) {
			OutBoxTask task = (OutBoxTask) it.next();
			AppLog.debug("VkuOutBox", "taskInfo in Running : " + task.getItem()
					.toString());
			task.stop();
			outBox.notifyPublishStatus(task.getItem().title, 2);

			if (outBox.listener != null) {
				outBox.listener.onTaskProgress(task, 0);
			}
		}

		runningCount = 0;
	}

	public void delete(OutboxEntry item) {

		AppLog.debug("VkuOutBox", "delete:" + item.fileName);

		stopTask(item);

		// The stored entry is removed before the file is deleted.
		repository.remove(item);
		deleteFile(item.fileName);

		outBox.broadcastTasks();
	}

	/**
	 * Matches by task title across the three lists; entries held only in the repository are not
	 * found.
	 */
	public boolean hasTask(String title) {

		Iterator it = running.iterator();

		while (it.hasNext()) {
			OutBoxTask task = (OutBoxTask) it.next();
			if (task.getTitle().equals(title)) {
				return true;
			}
		}

		it = waiting.iterator();

		while (it.hasNext()) {
			OutBoxTask task = (OutBoxTask) it.next();
			if (task.getTitle().equals(title)) {
				return true;
			}
		}

		it = retrying.iterator();

		while (it.hasNext()) {
			OutBoxTask task = (OutBoxTask) it.next();
			if (task.getTitle().equals(title)) {
				return true;
			}
		}

		return false;
	}

	public void resume() {
		AppLog.debug("VkuOutBox", "resume:");
		for (Iterator it = running.iterator(); it.hasNext();) {
			OutBoxTask task = (OutBoxTask) it.next();
			task.start();
			outBox.notifyPublishStatus(task.getItem().title, 1);

			if (outBox.listener != null) {
				outBox.listener.onTaskStarted(task);
			}
			runningCount++;
		}

		startWaiting();
	}

	public void markRetry(OutboxEntry item) {
		stopTask(item);

		// After stopTask the entry has left every in-memory list but stays stored with state 6.
		item.state = 6;
		repository.update(item);
	}

	protected void startWaiting() {

		// Waiting tasks come first, and retrying tasks get a slot only once waiting is empty. With
		// maxRunning 2, one task running and two waiting, one waiting task starts and retrying is
		// untouched.
		while (runningCount < maxRunning && waiting.size() > 0) {
			OutBoxTask task = (OutBoxTask) waiting.remove(0);
			running.add(task);
			task.start();
			outBox.notifyPublishStatus(task.getItem().title, 1);

			if (outBox.listener != null) {
				outBox.listener.onTaskStarted(task);
			}
			runningCount++;
		}

		while (runningCount < maxRunning && retrying.size() > 0) {
			OutBoxTask task = (OutBoxTask) retrying.remove(0);
			running.add(task);
			task.start();
			outBox.notifyPublishStatus(task.getItem().title, 1);

			if (outBox.listener != null) {
				outBox.listener.onTaskStarted(task);
			}
			runningCount++;
		}
	}

	public void addTask(OutboxEntry item) {

		// When no stored entry matches fileName, the item is added. Otherwise the stored entry is
		// updated.
		if (repository.find(item.fileName) == null) {
			repository.add(item);
		} else {
			repository.update(item);
		}

		PausableTask task = new PausableTask(outBox, outBox.context, item,
				repository);
		task.setListener(this);

		// While paused, or with runningCount already at maxRunning, the new task gets state 0 and
		// waits for startWaiting.
		if (!outBox.paused && runningCount < maxRunning) {
			running.add(task);
			task.start();
			outBox.notifyPublishStatus(task.getItem().title, 1);

			if (outBox.listener != null) {
				outBox.listener.onTaskStarted(task);
			}

			runningCount++;
		} else {
			task.setState(0);
			waiting.add(task);
		}

		outBox.broadcastTasks();
	}

	// 更新任务
	public void updateTask(OutboxEntry item) {

		// Same upsert as addTask, but no task is created, so the scheduling lists are unchanged.
		if (repository.find(item.fileName) == null) {
			repository.add(item);
		} else {

			repository.update(item);
		}

		outBox.broadcastTasks();
	}

}
