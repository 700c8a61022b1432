/*
 * Implements TaskRepository by forwarding each call to a TaskDao built from the context. Lookups
 * by task id go through the DAO's file-name query, so the id passed to find is the entry's file
 * name.
 */
package com.mirovik.vku.outbox;

import android.content.Context;

import java.util.List;

public class DbTaskRepository implements TaskRepository {

	private TaskDao dao;

	public DbTaskRepository(Context context) {
		dao = new TaskDao(context);
	}

	@Override
	public OutboxEntry find(String taskId) {
		return dao.findByFileName(taskId);
	}

	@Override
	public List findAll() {
		return dao.findAll();
	}

	@Override
	public void add(OutboxEntry item) {
		dao.insert(item);
	}

	@Override
	public void remove(OutboxEntry item) {
		dao.delete(item);
	}

	@Override
	public void update(OutboxEntry item) {
		dao.update(item);
	}

}
