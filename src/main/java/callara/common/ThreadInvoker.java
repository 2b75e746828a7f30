package callara.common;

import android.os.Handler;
import android.os.Message;

import callara.common.action.ActionEx;

/**
 * スレッドに処理を要求するクラス
 *
 */
public class ThreadInvoker extends Handler {
	/**
	 * Runs on the thread whose Looper this Handler was bound to when constructed.
	 */
	ActionEx act=null;

	public ThreadInvoker(){}
	public ThreadInvoker(ActionEx action){this.act =action;}

	public void setAction(ActionEx action){
		this.act=action;
	}

	/**
	 * 処理を要求する
	 * @param arg
	 */
	public void invoke(Object arg){
		// each message carries its own action and argument
		this.sendMessage(Message.obtain(this, 0, new Object[]{this.act, arg}));
	}

	@Override
	public void handleMessage(Message msg) {
		Object[] p = (Object[])msg.obj;
		if (p[0] != null) ((ActionEx)p[0]).work(p[1]);
	}

	/**
	 * 処理を差し替えて要求する
	 * @param arg 実行引数
	 * @param action 実行処理
	 */
	public void invoke(Object arg,ActionEx action){
		// The new action also stays in place for later invoke(arg) calls.
		this.setAction(action);
		this.invoke(arg);
	}
}
