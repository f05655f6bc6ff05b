/*
 * Starts the core Bluetooth service, as a foreground service on Android O and later, binds to it,
 * and hands the bound instance to a ready callback while also giving the service its
 * ServiceCallback. bound and service track the binding, and unbindService clears both. stopService
 * needs startService to have run first, since only startService builds the intent it stops.
 */
package com.daltalix.fetalheart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.coreservice.BluetoothServiceBinder;
import com.daltalix.coreservice.ServiceCallback;

/**
 * 服务连接
 * 包含服务的绑定、解绑和服务连接相关生命周期方法
 *
 */
public class BluetoothServiceConnector {
    /**
     * Set in onServiceConnected from the binder and set back to null on disconnect or unbind, so
     * it is null whenever no binding is live.
     */
    public BaseBluetoothService service;
	/** 连接当前服务的回调 */
	private ServiceReadyCallback connectListener;
	/** 用于操作service的intent */
	private Intent serviceIntent;

    // 是否绑定服务
    public boolean bound = false;
	// 服务回调
	private ServiceCallback serviceCallback;
	// 使用全局的ApplicationContext
	private Context context;


	/**
	 * @param context  用该context来启动和绑定服务
	 * @param serviceCallback 服务监听
	 * @param connectListener 服务连接后的回调
	 */
	public BluetoothServiceConnector(Context context,  ServiceCallback serviceCallback, ServiceReadyCallback connectListener) {
		this.context = context;
		this.serviceCallback=serviceCallback;
		this.connectListener = connectListener;
	}

	/**
	 * 绑定Service
	 */
	public void bindService(){
        // bind到BaseBluetoothService
        Intent intent = new Intent(context, BaseBluetoothService.class);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		// Set as soon as the bind is requested, before onServiceConnected runs, so unbindService
		// can undo a bind that is still pending.
		bound = true;
	}

	/**
	 * 直接启动Service
	 */
	public void startService(){
        // 创建service的意图对象
        serviceIntent = new Intent(context, BaseBluetoothService.class);
		// 启动
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// From API 26 the service is started with startForegroundService, which the platform
			// expects the service itself to follow with a call to startForeground.
			context.startForegroundService(serviceIntent);
		}else{
			context.startService(serviceIntent);
		}
	}

	/**
	 * 停止Service
	 */
	public void stopService(){
        // 停止service
        context.stopService(serviceIntent);
	}

	/**
	 * 直接解绑Service
	 */
	public void unbindService(){
		// The guard keeps a repeated call, or a call before bindService, from reaching
		// Context.unbindService, which throws IllegalArgumentException for a connection that is
		// not registered.
		if (bound) {
			context.unbindService(connection);
			service=null;
			bound = false;
		}
	}

	/**
	 * Service连接的回调
     * bind方式时调用
	 */
	private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // 1.获取到Service实例，并赋值
            service = ((BluetoothServiceBinder) binder).getService();
            // 2.将Service通过回调传出
			if (connectListener!=null) {
				// The listener gets the service before setListener runs below, so its handler
				// cannot count on serviceCallback already being attached.
				connectListener.onServiceReady(service, true);
			}

            // 3.设置回调数据给服务
			service.setListener(serviceCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        	// On an unexpected disconnect the listener is told with a null service and ready set
        	// to false.
        	service=null;
        	if (connectListener!=null) {
        		connectListener.onServiceReady(service, false);
        	}
        }
    };

	/**
	 * Service连接的回调
	 */
	public interface ServiceReadyCallback{
		/**
		 * ready is true with the bound instance after a connect, and false with null after the
		 * service disconnects.
		 */
		void onServiceReady(BaseBluetoothService service, boolean ready);
	}

}
