/*
 * Runs tasks on a thread pool and turns rejection into AddTaskException. getRequester lazily
 * creates one shared instance, but the constructor is public, and every instance uses the same
 * static work queue.
 */
package com.welvitor.nbt.common.http;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Requester {
	/**
	 * Up to 4 threads take tasks directly, then up to 100 wait in the queue. Only when it is full
	 * does the pool grow to 10 threads, and a task beyond that is rejected.
	 */
	private static final int COREPOOLSIZE = 4;
	private static final int MAXPOOLSIZE = 10;
	/**
	 * Threads above the core four end after 1 microsecond idle.
	 */
	private static final long ALIVETIME = 1;

	private static final TimeUnit UNIT = TimeUnit.MICROSECONDS;
	private static final BlockingQueue<Runnable> WORKQUEUE = new ArrayBlockingQueue<Runnable>(100);
	private static final ThreadPoolExecutor.AbortPolicy HANDLER = new ThreadPoolExecutor.AbortPolicy();

	private ThreadPoolExecutor threadPool;

	private static Requester mRequester;

	public Requester() {
		threadPool = new ThreadPoolExecutor(COREPOOLSIZE, MAXPOOLSIZE, ALIVETIME, UNIT, WORKQUEUE, HANDLER);
	}

	public static Requester getRequester() {
		if (mRequester == null) {
			mRequester = new Requester();
		}

		return mRequester;
	}

	public void addTask(Runnable task) throws AddTaskException {
		// execute task
		try {
			threadPool.execute(task);
		} catch (RejectedExecutionException e) {
			throw new AddTaskException("system busy!");
		}
	}
	/**
	 * Removes only a task still waiting in the queue; a running task is not stopped.
	 */
	public boolean removeTask(Runnable task){
		return threadPool.remove(task);
	}

}
