/*
 * Keeps one process-wide stack of Activity instances and finishes them one at a time, by class
 * name, by identity, or all at once. push, peek and pop work on the top of the shared static
 * stack. Each finish method calls finish() on the matching entries and drops them from the stack.
 * removeByActivity drops an entry without finishing it. Most of the mutating methods hold one
 * static ReentrantLock, and because it is reentrant, finishCurrentNomain can call finishCurrent
 * while it already holds the lock.
 */
package com.dalribex.sdk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

public class ActivityManager {
	private static Stack<Activity> stack = new Stack<Activity>();
	private static ReentrantLock lock = new ReentrantLock();

	/**
	 * 弹出方法
	 */
	public static void finishCurrent() {
		try {
			lock.lock();

			// pop returns null on an empty stack, so nothing is finished then.
			Activity activity = pop();
			if (activity != null) {
				activity.finish();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 出栈
	 */
	public static Activity pop() {
		Activity ac = null;
		if (!stack.isEmpty()) {
			ac = stack.pop();
		}
		return ac;
	}

	/**
	 * 结束所有
	 */
	public static void finishAll() {
		try {
			lock.lock();

			for (int i = 0, size = stack.size(); i < size; i++) {
				if (null != stack.get(i)) {
					stack.get(i).finish();
				}
			}
			// Calling finish() does not remove entries, so the stack is cleared separately after
			// the loop.
			stack.clear();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 结束除指定class类以外的所有Activity
	 */
	public static void finishAllByClassName(Class ca) {
		try {
			lock.lock();

			List<Integer> index_ = new ArrayList<Integer>();
			for (int i = 0, size = stack.size(); i < size; i++) {
				// Entries are compared by class name, so every instance of ca's class is kept.
				if (null != stack.get(i) && !stack.get(i).getClass().getName().equals(ca.getName())) {
					stack.get(i).finish();
					// Indices are recorded instead of removed here, because removing inside the
					// loop would shift later entries while size stays fixed.
					index_.add(i);
				}
			}
			// 从后往前按下标移除，避免下标偏移
			for (int k = index_.size() - 1; k >= 0; k--) {
				stack.remove(index_.get(k).intValue());
			}
		} finally {
			lock.unlock();
		}

	}

	/**
	 * 结束除了主页面的Activity
	 */
	public static void finishCurrentNomain(String curActName) {
		try {
			lock.lock();

			Activity ac = peek();
			if (ac != null) {
				// Only the top is finished, and only when its class name differs from curActName.
				if (!ac.getClass().getName().equals(curActName)) {
					finishCurrent();
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishByActivityName(Activity activity) {
		try {
			lock.lock();

			if (activity != null && !stack.isEmpty()) {
				for (int i = 0, size = stack.size(); i < size; i++) {
					// Matching is by class name, so the bottom-most instance of that class is
					// finished, which may not be the instance passed in. It returns right after
					// the removal, so the stale size bound is never used.
					if (stack.get(i).getClass().getName().equals(activity.getClass().getName())) {
						stack.get(i).finish();
						stack.remove(i);
						return;
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishByActivityName(String activity) {
		try {
			lock.lock();

			if (activity != null && !stack.isEmpty()) {
				for (int i = 0, size = stack.size(); i < size; i++) {
					if (stack.get(i).getClass().getName().equals(activity)) {
						stack.get(i).finish();
						stack.remove(i);
						return;
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishByActivity(Activity activity) {
		try {
			lock.lock();

			if (activity != null && !stack.isEmpty()) {
				for (int i = 0, size = stack.size(); i < size; i++) {
					// Matches by identity, unlike the name-based overloads.
					if (stack.get(i) == activity) {
						stack.get(i).finish();
						stack.remove(i);
						return;
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 把指定的Activity移出栈（不结束它），用于它销毁时
	 */
	public static void removeByActivity(Activity activity) {
		try {
			lock.lock();
			// Removes the first equal element and does nothing if the activity is absent.
			stack.remove(activity);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 判断指定的Activity是否位于栈顶
	 */
	public static Boolean containByActivityName(Activity activity) {
		boolean flg = false;
		// Checks only the top of the stack, not the whole stack.
		if (activity != null && !stack.isEmpty() && peek() != null && peek() == activity) {
			flg = true;
		}
		return flg;
	}

	/**
	 * 通过Activity的类名判断堆栈中是否有此Activity存在
	 */
	public static Boolean containByActivity(String activity) {
		boolean flg = false;
		if (!TextUtils.isEmpty(activity) && !stack.isEmpty()) {
			for (int i = 0, size = stack.size(); i < size; i++) {
				if (stack.get(i).getClass().getName().equals(activity)) {
					flg = true;
					break;
				}
			}
		}
		return flg;
	}

	/**
	 * 结束所有的Activity并退出应用
	 */
	public static void AppExit(Context context) {

		try {
			finishAll();
			// Exits with status 0 after finishing all activities, and any exception is swallowed.
			System.exit(0);
		} catch (Exception e) {
		}
	}

	/**
	 * 返回栈顶元素而不移除
	 */
	public static Activity peek() {
		Activity act = null;
		try {
			// Stack.peek throws EmptyStackException when the stack is empty; the catch turns that
			// into null.
			act = stack.peek();
		} catch (Exception e) {
		}
		return act;
	}

	/**
	 * 入栈
	 */
	public static void push(Activity activity) {
		stack.push(activity);
	}

	public static boolean isEmpty() {
		return stack.isEmpty();
	}

	/**
	 * @return the stack
	 */
	public static Stack<Activity> getStack() {
		return stack;
	}

	/**
	 * @param stack
	 *            the stack to set
	 */
	public static void setStack(Stack<Activity> stack) {
		// Replaces the shared stack reference for every caller.
		ActivityManager.stack = stack;
	}

}
