/*
 * Storage contract for outbox entries keyed by file name; findAll returns a raw List.
 */
package com.mirovik.vku.outbox;

import java.util.List;

public interface TaskRepository {
	void add(OutboxEntry entry);
	void remove(OutboxEntry entry);
	void update(OutboxEntry entry);
	OutboxEntry find(String fileName);
	List findAll();
}
