/*
 * Routes monitoring calls (init, channel, auth info, stat registration, real-time debug) onto one
 * background HandlerThread, where each queued Runnable calls whatever IMonitor is current. That is
 * either an in-process Monitor in Local mode or a binder proxy to AppMonitorService in Service
 * mode. init must run first: it starts the thread, picks the mode and queues the init task, and
 * public setters called before it return without effect. In Service mode a queued task can wait up
 * to five seconds on the shared lock, which the ServiceConnection callbacks notify. After a
 * disconnect, a DeadObjectException makes restart switch to Local mode and replay the saved
 * settings and pending registrations.
 */
package app.monitor.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.AppMonitorService;
import com.alibaba.mtl.appmonitor.IMonitor;
import com.alibaba.mtl.appmonitor.Monitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import app.analytics.util.AnalyticsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Monitor发布的代理类， 实现了异步设计:<br />
 * 当使用独立进程提供Monitor服务时，如果服务未启动或者调用发生异常，会自动降级为本地Local方式运行
 *
 */
public final class AppMonitorClient {
	/********************************************************************************************************************
     *
     * 变量
     * 
     ********************************************************************************************************************/
	public static String requestAuthAccessId;
	/**
	 * These fields, with requestAuthAccessId, keep the last values passed to setRequestAuthInfo so
	 * that restart can replay them on a fresh monitor.
	 */
	public static String requestAuthAccessSecret;
	public static String requestAuthCode;
	public static boolean requestAuthEnabled;
	
	/**
	 * The last value given to setChannel, replayed by restart; it is null until setChannel runs
	 * after init.
	 */
	public static String channel;
	
	/**
	 * Target of every queued task. Until init, or until a connection in Service mode, it may be
	 * null, and a task run then throws inside its runner.
	 */
	public static IMonitor monitor;
	
	public static Application application;
	
	/**
	 * Shared object the handler thread waits on; both connection callbacks call notifyAll on it.
	 */
	public static Object lock = new Object();
	/**
	 * Stat registrations that restart replays in index order. restart also locks the list while
	 * iterating, so adds from other threads cannot shift indexes mid-loop.
	 */
	public static List<StatEvent> pendingStats = Collections.synchronizedList(new ArrayList<StatEvent>());
    /**
     * Set by onServiceDisconnected and cleared by restart; restart does nothing unless it is true.
     */
    public static boolean restartPending = false;
     // 异步处理处理器
    public static MonitorHandler handler;
    // UT SDK 异步处理处理使用的后台线程
    public static HandlerThread handlerThread;
    
    public enum Mode {
        Local, Service
    }

    /**
     * Defaults to Local, so init takes the Service path only if mode was set to Service before
     * init runs.
     */
    public static Mode mode = Mode.Local;
    
    // Monitor Service连接
    public static ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // The binder is adopted only in Service mode; after a fallback to Local, a late
            // connection leaves the local Monitor in place.
            if (Mode.Service == getMode()) {
                monitor = IMonitor.Stub.asInterface(binder);
                if (isRestartPending()) {
                    if (handler != null) {
                        // postAtFrontOfQueue runs the restart ahead of tasks already queued, so
                        // those tasks see the monitor that restart leaves behind.
                        handler.postAtFrontOfQueue(new Runnable() {
                            public void run() {
                                restartAfterConnect();
                            }
                        });
                    }
                }
            }
            // Wakes the handler thread if it is in its five-second wait, so the first task can run
            // as soon as the proxy is set.
            synchronized (getLock()) {
                getLock().notifyAll();
            }
        }

        /**
         * The service connection is lost: wake up waiting tasks and mark the client for restart.
         */
        public void onServiceDisconnected(ComponentName componentName) {
        	AnalyticsLog.debug("AppMonitor","[onServiceDisconnected]");
        	
            // Waiters are woken so they do not sit out the full timeout. The restart itself
            // happens later, on the next reconnect or DeadObjectException.
            synchronized (getLock()) {
                getLock().notifyAll();
            }
            setRestartPending(true);
        }
    };

    static {
        Collections.synchronizedMap(new HashMap<>());
    }

    
    /**
     * Arguments of one register4 call kept for replay; commitNow is passed as isCommitDetail.
     */
    public static class StatEvent {
        public String module;
        public String monitorPoint;
        public MeasureSet measureSet;
        public DimensionSet dimensionSet;
        public boolean commitNow;
    }
    
    public static class MonitorHandler extends Handler {
        /**
         * When true, the next handled message first waits for the service connection; it is
         * cleared before the wait, so only one message waits.
         */
        public boolean waitPending = false;
        
        public MonitorHandler(Looper looper) {
            super(looper);
        }
        
        /**
         * Put a task into the task queue, and run it in the working thread.
         * @param task
         *            a task
         */
        public void enqueue(Runnable task) {
            if (task == null) {
                return;
            }

            // Each task is sent as a message with what 1 and the Runnable in obj. A Throwable from
            // sending is swallowed, so a failed enqueue drops the task silently.
            try {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = task;

                this.sendMessage(msg);
            } catch (Throwable t) {
            }
        }

        /**
         * Set the wait pending flag, so the next task first waits for the service connection.
         * 
         * @param pending the flag to set.
         */
        public void markWaitPending(boolean pending) {
            waitPending = true;
        }

        /**
         * Handle the task.
         */
        public void handleMessage(Message msg) {
            try {
                if (waitPending) {
                    waitPending = false;
                    // The wait ends on a notifyAll from either callback or after 5000 ms. On
                    // timeout nothing changes, and the task runs against whatever monitor holds at
                    // that moment.
                    synchronized (getLock()) {
                        try {
                            //It will wait #timeout ms for the service to be connected.
                            getLock().wait(5000L);
                        } catch (InterruptedException e) {
                            // Failed to switch to the service mode, switch to the local mode.
                            fallbackToLocal();
                        }
                    }
                }

                // Any Throwable from the task is swallowed here, so one failing task does not stop
                // the thread from handling later messages.
                if (msg.obj != null && msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            } catch (Throwable t) {
            }

            super.handleMessage(msg);
        }
    }
    
	/********************************************************************************************************************
     *
     * 方法
     * 
     ********************************************************************************************************************/

    /**
     * 尝试绑定Monitor服务。<br />
     * 如果服务未启动或者绑定失败则自动降级为Local方式运行。
     */
    public static boolean bindMonitorService() {
    	if(application == null)
    	{
    		return false;
    	}
    	
    	// The application context ties the binding to the process rather than to an Activity, and
    	// BIND_AUTO_CREATE starts the service if needed. bindService returns false when the
    	// service cannot be bound.
    	boolean successBind = application.getApplicationContext()
                .bindService(new Intent(application.getApplicationContext(),
                		AppMonitorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    	
    	// On failure the client falls back to Local at once, so queued tasks get a usable monitor
    	// instead of waiting for a connection that will not come.
    	if(!successBind)
    	{
    		// 启动Service失败，自动降级为Local模式
    		switchToLocalMode();
    	} 
    	
    	AnalyticsLog.debug("AppMonitor","bindsuccess:",successBind);
    	return successBind;
    }

    /**
     * 获取当前运作模式
     */
    public static Mode getMode() {
        return mode;
    }

    /**
     * 获取同步Monitor服务绑定的锁
     */
    public static Object getLock() {
    	return lock;
    }

	/********************************************************************************************************************
     *
     *  初始化
     * 
     ********************************************************************************************************************/
    
    // 初始化操作
    public static Runnable createInitTask() {
        // On RemoteException it switches to Local and retries init once on the new Monitor, and a
        // second failure is swallowed. Other throwables propagate to the runner: handleMessage
        // swallows them on the handler thread, and restart's outer catch swallows them there.
        return new Runnable() {
            public void run() {
                try {
                    // init queues it on the handler; restart runs it on the caller's thread.
                    monitor.init();
                } catch (RemoteException e) {
                    // 初始化失败则降级为Local模式
                	fallbackToLocal();
                    try {
                        monitor.init();
                    } catch (Throwable t) {
                    }
                }
            }
        };
    }
    
    /********************************************************************************************************************
     *
     *  设置渠道
     * 
     ********************************************************************************************************************/
    public static Runnable createChannelTask(final String channel) {
        // The channel is captured when the task is created. Every error is swallowed here, with no
        // fallback to Local.
        return new Runnable() {
            public void run() {
                try {
                    monitor.setChannel(channel);
                } catch (Throwable t) {
                }
            }
        };
    }
    
    /********************************************************************************************************************
     * 
     * 创建设置AccessSecrect和AccessId的任务
     * 
     ********************************************************************************************************************/
    public static Runnable createRequestAuthTask(final boolean auth, final String accessSecret, final String accessId, final String authCode) {
        // Same pattern as the channel task: the values are captured at creation and every error is
        // swallowed without a fallback.
        return new Runnable() {
            public void run() {
                try {
                	monitor.setRequestAuthInfo(auth, accessSecret, accessId, authCode);
                } catch (Throwable t) {
                }
            }
        };
    }
    
    /********************************************************************************************************************
     * 
     * 创建注册Monitor的任务
     * 
     ********************************************************************************************************************/
    
    public static Runnable createRegisterTask(final String module, final String monitorPoint, final MeasureSet measureSet,
            final DimensionSet dimensionSet, final boolean isCommitDetail) {
        // A RemoteException goes to onRemoteException, which restarts only for
        // DeadObjectException. Any other Throwable reaches the runner.
        return new Runnable() {
            public void run() {
                try {
                	AnalyticsLog.debug("AppMonitor","register stat event. module: ",module," monitorPoint: ",monitorPoint);
                	monitor.register4(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
                	
                } catch (RemoteException e) {
                	onRemoteException(e);
                }
            }
        };
    }
    
    /**
     * 切换到Local模式
     */
    public static void switchToLocalMode() {
        /* Switch to local mode, using the Monitor class. */
        monitor = new Monitor(application);
        // Local is set whatever the previous mode was.
        mode = Mode.Local;
        
        AnalyticsLog.warn("AppMonitor","Start AppMonitor Service failed,AppMonitor run in local Mode...");
    }

    /**
     * 处理远程调用服务时发生的异常
     * 
     * @param e 发生的异常
     */
    public static void handleRemoteException(Exception e) {
    	AnalyticsLog.warnWithError("AppMonitor","",e);

        // Only DeadObjectException, a binder call on a dead process, leads to restart, and restart
        // still does nothing unless restartPending was set earlier.
        if (e instanceof DeadObjectException) {
            restart();
        }
    }

    /**
     * 设定是否需要重新启动
     */
    public static boolean setRestartPending(boolean pending) {
        // Returns the value just stored.
        restartPending = pending;
        return pending;
    }

    /**
     * 服务连接后执行重新启动
     */
    public static void restartAfterConnect() {
        restart();
    }

    public static void onRemoteException(Exception e) {
    	handleRemoteException(e);
    }
    
    public static void fallbackToLocal(){
    	switchToLocalMode();
    }

    /**
     * 获取是否需要重新启动
     */
    public static boolean isRestartPending() {
        return restartPending;
    }

    // 是否已经完成初始化
    public static volatile boolean initialized = false;
    
    public static boolean isInitialized() {
    	// A volatile read, so a setter on another thread sees init's last write. Calls made before
    	// init are dropped, not deferred.
    	if (!initialized){
    		AnalyticsLog.debug("AppMonitor","Please call UTAnalytics.getInstance().setAppApplicationInstance()||.setAppApplicationInstance4sdk() before call other method");	
    	}
    	
       return initialized;
        
    }
    
    /**
     * 初始化Monitor代理
     */
    public static synchronized void init(Application app) {
    	AnalyticsLog.debug("AppMonitor","[init]");
    	   	
    	try {
	        // A second call does nothing. The method is static synchronized, so concurrent calls
	        // run one after another.
	        if (!initialized) {
	            application = app;
	            
	            if(null != application)
	            {
	                // The returned context is not used.
	                application.getApplicationContext();
	            }
	            
	            // 创建MonitorHandler
	            handlerThread = new HandlerThread("AppMonitor_Client");
	            handlerThread.start();
	            // getLooper blocks until the new thread has prepared its looper, so the handler is
	            // bound to a live loop.
	            handler = new MonitorHandler(handlerThread.getLooper());
	            // 创建监控的接口
	            if (mode == Mode.Local) {
	                // 进入Local模式
	                switchToLocalMode();
	            } else {
	                // 绑定成功后，等待Service连接（绑定失败时已自动退到Local模式）
	                if (bindMonitorService()) {
	                	// 设置待连接Service的标记
	                    handler.markWaitPending(true);                    
	                }

	            }
	            
	            // Queued, so in Service mode it runs once the handler has waited for the connection.
	            handler.enqueue(createInitTask());
	            // Set only after the init task is queued, so public setters called earlier return
	            // without queuing anything.
	            initialized = true;

	        }
    	} catch (Throwable e) {
    		
    	}

    }
    

    /**
     * 为用户关联渠道
     */
    public static void setChannel(String channel){
    	if(!isInitialized()) return;
    	// The task is queued before the field is updated; restart replays the field value.
    	handler.enqueue(createChannelTask(channel));	    	
    	AppMonitorClient.channel = channel;
    }
    

    /**
     * 重新启动：降级为Local模式，并重新执行已保存的设置和注册
     */
    public static synchronized void restart() {
    	AnalyticsLog.debug("AppMonitor","[restart]");
    	
    	try {
    		// Runs on the caller's thread in the same order as the normal queue: Local switch,
    		// init, auth info, channel, then each pending event. For example, after
    		// setChannel("x") and a disconnect, a DeadObjectException in a register task runs this
    		// on the handler thread and replays "x" into the new local Monitor.
    		if (restartPending) {
                restartPending = false;
                switchToLocalMode();

                createInitTask().run();	
    	    	createRequestAuthTask(requestAuthEnabled, requestAuthAccessSecret, requestAuthAccessId, requestAuthCode).run();
    	    	createChannelTask(channel).run();
                
                //prevent the modify the pendingStats, syncronized
    	        synchronized (pendingStats) {
    		        /* Register the pending stat events again. */
    		  		for(int i=0; i<pendingStats.size(); i++){
    		  			StatEvent event = pendingStats.get(i);
    		  			if(null != event){
	    		  			try {
	    		  				// Each event has its own catch, so one failed registration does
	    		  				// not stop the rest from being replayed.
	    		  				createRegisterTask(event.module, event.monitorPoint, event.measureSet, event.dimensionSet, event.commitNow).run();
	    					} catch (Throwable t) {
	    						
	    					}
    		  			}
    		  		}
    	        }
            }
		} catch (Throwable e1) {

		}
		
    }

    /**
     * 设置AccessId和AccessSecret（用于请求摘要认证）
     * @param auth 
     * @param accessSecret
     * @param accessId 
     * @param authCode
     */
    public static void setRequestAuthInfo(boolean auth, String accessSecret, String accessId, String authCode) {
    	if(!isInitialized()) return;
    	// The values are saved after queuing so restart can replay the latest auth settings.
    	handler.enqueue(createRequestAuthTask(auth, accessSecret, accessId, authCode));
    	
    	AppMonitorClient.requestAuthEnabled = auth;
    	AppMonitorClient.requestAuthAccessSecret = accessSecret;
    	AppMonitorClient.requestAuthAccessId = accessId;
    	AppMonitorClient.requestAuthCode = authCode;
    }
    

	public static void turnOnRealTimeDebug(final Map<String, String> tempAttrs){	
		if(!isInitialized()) return;
		
		// The map reference is captured, not copied, so changes made to it before the task runs
		// are seen by monitor.turnOnRealTimeDebug.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				
				try {
					monitor.turnOnRealTimeDebug(tempAttrs);
		        } catch (RemoteException e) {
		        	onRemoteException(e);
		        } 
				
			}			
		};
			
		handler.enqueue(runnable);	
	}

    public static void turnOffRealTimeDebug(){
    	if(!isInitialized()) return;
    	
    	// Same queued pattern without arguments; only a RemoteException is routed to
    	// onRemoteException.
    	Runnable runnable = new Runnable() {

    		public void run() {
    	        try {
					monitor.turnOffRealTimeDebug();
		        } catch (RemoteException e) {
		        	onRemoteException(e);
		        }		        
    			}
    		};
    		
    	handler.enqueue(runnable);		
    }

}
