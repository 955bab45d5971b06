/*
 * Keeps an XMPP login open through Smack in a sticky background service and hands each chat
 * message body, parsed from JSON, to the subclass through onPushMessage. Start intents,
 * connectivity changes, a five-minute timer and connection callbacks post codes to
 * PushServiceHandler, whose own HandlerThread runs connect, disconnect and parsing in arrival
 * order. These paths share userName, password, connection, needReconnect and forceConnect.
 * ACTION_CONNECT must arrive first to load the credentials, and needReconnect decides whether a
 * closed connection is reopened.
 */
package com.neusoft.jmssc.app.jmpatient.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.vo.PushMessageBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.provider.MessageEventProvider;

/**
 * IM消息推送Service
 *
 */
public abstract class PushServiceBase extends Service {

	private static final boolean LOG = true;
	
	public static final String TAG = PushServiceBase.class.getName();

	/**
	 * 消息到达
	 */
	public static final String ACTION_MESSAGE_ARRIVED = TAG + ".MESSAGE_ARRIVED";

	/**
	 * 请求连接
	 */
	public static final String ACTION_CONNECT = TAG + ".CONNECT";

	/**
	 * 重新连接Openfire
	 */
	public static final String ACTION_FORCE_RECONNECT = TAG + ".FORCE_RECONNECT";

	/**
	 * 请求验证已经连接
	 */
	public static final String ACTION_CHECK_CONNECTION = TAG + ".CHECK_CONNECTION";
	
	/**
	 * 只是用于测试使用
	 */
	public static final String ACTION_TEST_ONLY = TAG + ".TEST_ONLY";


	public static final String ACTION_LOGOUT = TAG + ".LOGOUT";
	
	private static final int MSG_CONNECT = 0;
	
	private static final int MSG_FORCE_RECONNECT = 1;
	
	private static final int MSG_ARRIVED = 2;
	
	private static final int MSG_DISCONNECT = 3;
	
	public static final String ACTION_NEW_MESSAGE = TAG + ".NEW_MESSAGE";
	
	public static final String ACTION_REFRESH_MESSAGE_COUNT = TAG + ".REFRESH_MESSAGE_COUNT";
	
	private String XMPP_HOST;

	private static final int XMPP_PORT = 5222;

	public static final String OPENFIRE_USERNAME= TAG+ "openfire_user";
	
	public static final String OPENFIRE_PASSWORD= TAG+ "openfire_password";
	
	private String userName = "";

	private String password = "";
	
	private XMPPConnection connection = null;
	
	private ChatManager chatManager = null;

	private ConnectionListenerImpl connectionListener = null;
	
	private ChatManagerListenerImpl chatManagerListener = null;
	
	private MessageListenerImpl messageListener = null;
	
	private PushServiceHandler pushServiceHandler = null;
	
	/**
	 * When false, connectionClosed, connectionClosedOnError and reconnectionFailed leave the
	 * connection closed. Only ACTION_LOGOUT clears it; every other start action, each connectivity
	 * change and each timer run set it again.
	 */
	private boolean needReconnect = true;
	
	/**
	 * While true, connect tears down and rebuilds the connection even if it is already connected
	 * and authenticated. It is set by ACTION_CONNECT, connectivity changes and the timer, and
	 * nothing here resets it to false.
	 */
	private boolean forceConnect = false;
	
	private Thread timeThread = null;
	
	private CountDownTimer timer;
	
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	
	/**
	 * Queues a connect whenever connectivity changes to an available network; losing the network
	 * only logs.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.e(TAG, "网络状态已经改变");
				
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					Log.d(TAG, "当前网络名称：" + name);
					
					if(pushServiceHandler != null){
						pushServiceHandler.sendEmptyMessage(MSG_CONNECT);
						forceConnect = true;
						needReconnect = true;
					}
				} else {
					Log.d(TAG, "没有可用网络");
					
				}
			}
		}
	};

	/**
	 * XMPP推送回调
	 */
	public abstract void onPushMessage(PushMessageBean message);

	@Override
	public void onCreate() {
		super.onCreate();
		XMPP_HOST = getString(R.string.xmpp_host);
		
		// Handler messages run on this dedicated thread, so a connect and login triggered through
		// the handler block this thread rather than the main thread.
		HandlerThread handlerThread = new HandlerThread(PUSH_SERVICE_HANDLER_THREAD_NAME);
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		this.pushServiceHandler = new PushServiceHandler(looper, this);
		
		initTimer();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		
	}
	
	
	private void initTimer() {
		// Runs for 5 * 60 * 1000 = 300000 ms and ticks every 60000 ms. Ticks do nothing; onFinish
		// calls restartTimer, which queues a forced connect and starts the same timer again,
		// giving a reconnect roughly every five minutes.
		timer = new CountDownTimer(5 * 60 * 1000, 1 *60 * 1000) {
			 
		    @Override  
		    public void onFinish() {  
		    	Log.e(TAG, "restart timer!");
		    	restartTimer();
		    }
		 
		    @Override  
		    public void onTick(long millisUntilFinished) {  
		              
		    }  
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private static final String PUSH_SERVICE_HANDLER_THREAD_NAME = "PushServiceHandlerThread";

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		
		// The system passes a null intent when it recreates a START_STICKY service; that start id
		// is then stopped without connecting.
		if (intent == null) {
			Log.e(TAG, "onCreate but intent is null!");
			stopSelf(startId);
		} else {
			
			String action = intent.getAction();
			
			if(pushServiceHandler != null) {
				if(ACTION_CONNECT.equals(action)) {
					// Credentials are read from the "user" preferences only on ACTION_CONNECT.
					// Other actions reuse what was loaded, which is the empty string before the
					// first ACTION_CONNECT.
					this.userName = SharedPreferenceUtil.getSp(getApplicationContext(), "user", "OpenfireUser");
					this.password = SharedPreferenceUtil.getSp(getApplicationContext(),  "user", "OpenfirePwd");
					Log.d(TAG, " action connect ---");
					this.pushServiceHandler.sendEmptyMessage(MSG_CONNECT);
					needReconnect = true;
					forceConnect = true;
				} 
				else if(ACTION_FORCE_RECONNECT.equals(action)) {
					// Only disconnects; the reconnect is left to connectionClosed, which queues
					// MSG_CONNECT while needReconnect stays true.
					this.pushServiceHandler.sendEmptyMessage(MSG_FORCE_RECONNECT);
					needReconnect = true;
					
				} else if (ACTION_CHECK_CONNECTION.equals(action)) {	
					
					// A connect is queued unless the current connection is both connected and
					// anonymous; needReconnect is set either way.
					if(connection != null && connection.isConnected() && connection.isAnonymous()) {
						
					}else{
						this.pushServiceHandler.sendEmptyMessage(MSG_CONNECT);
					}
					this.needReconnect = true;
				} else if(ACTION_LOGOUT.equals(action)) {
					// Cleared before disconnecting, so the connectionClosed callback does not
					// queue a new connect.
					needReconnect = false;
					if(connection != null && connection.isConnected() && connection.isAuthenticated()) {
						this.pushServiceHandler.sendEmptyMessage(MSG_DISCONNECT);
						
					}
				}
				
			}

		}
		
		// START_STICKY asks the system to recreate the service after it is killed, which reaches
		// the null-intent branch above.
		return START_STICKY;
	}
	
	/**
	 * Registers parsers on the process-wide ProviderManager for message events, offline-message
	 * requests and counts, and last-activity queries; connect runs this before each connection
	 * attempt.
	 */
	private void configure(ProviderManager pm) {
		
		pm.addExtensionProvider("x","jabber:x:event",new MessageEventProvider());
        
        //离线消息请求
        pm.addIQProvider("offline", "http://jabber.org/protocol/offline",new OfflineMessageRequest.Provider());
        //离线消息数量
        pm.addExtensionProvider("offline","http://jabber.org/protocol/offline",new OfflineMessageInfo.Provider());
        //Last Activity
        pm.addIQProvider("query","jabber:iq:last", new LastActivity.Provider());
    }

	
/**
 * Track whether the connection and chat listeners are attached, so a rebuild removes them from the
 * old connection and adds them once to the new one.
 */
private boolean isConnectionListenerRegistered = false;
	
private boolean isChatListenerRegistered = false;

	private final class ChatManagerListenerImpl implements ChatManagerListener {

		@Override
		public void chatCreated(final Chat chat, boolean createdLocally) {
			// One MessageListenerImpl is created for the first chat and then shared by every chat.
			if(messageListener == null) {
				messageListener = new MessageListenerImpl();
			}
			chat.addMessageListener(messageListener);
			Log.e(TAG, "addMessageListener=");
		}

	}

	private final class MessageListenerImpl implements MessageListener {

		@Override
		public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message msg) {
			// Runs on a Smack thread, so it only forwards the raw body to the handler thread,
			// where it is parsed.
			String body = msg.getBody();
			Log.e("NEW_MESSAGE", "body=" + body);
			
			android.os.Message message = pushServiceHandler.obtainMessage(MSG_ARRIVED);
			message.obj = body;
			pushServiceHandler.sendMessage(message);
		}
	}
	
	
	/**
	 * Acts only when the network is up and either the connection is not both connected and
	 * authenticated or forceConnect is set. For example, an authenticated connection with
	 * forceConnect false returns at once. Otherwise it drops the old listeners and connection,
	 * connects, logs in, announces presence and attaches listeners; any failure returns early and
	 * leaves a later MSG_CONNECT to retry.
	 */
	private void connect(String userName, String password) {
		
		if ((!(connection != null && connection.isConnected() && connection.isAuthenticated()) || forceConnect)
				&& networkAvailable()) {
			if (connection != null) {
				Log.e("NEW_MESSAGE","isConnected:" + connection.isConnected()+ "isAuthenticated:"+ connection.isAuthenticated());
				// Listeners are detached and their flags cleared so the registration block below
				// attaches them to the new connection; otherwise they would stay marked as
				// registered on a discarded object.
				if (isConnectionListenerRegistered
						&& connectionListener != null) {
					connection
						.removeConnectionListener(connectionListener);
					isConnectionListenerRegistered = false;
				}
				if (chatManager != null && chatManagerListener != null && isChatListenerRegistered) {
					chatManager.removeChatListener(chatManagerListener);
					isChatListenerRegistered = false;
				}
				
				try {
					// Errors while closing the old connection are ignored because that connection
					// is discarded either way.
					connection.disconnect();
				} catch (Exception ex) {
				}
				connection = null;
			}

			ConnectionConfiguration connConfig = new ConnectionConfiguration(XMPP_HOST, XMPP_PORT);
			Log.e("NEW_MESSAGE", "connect XMPP_HOST="+XMPP_HOST);
			Log.e("NEW_MESSAGE","connect XMPP_PORT="+XMPP_PORT);
			// Plain connection to port 5222 without TLS, SASL or compression; Smack's own
			// automatic reconnection is also allowed, alongside this class's reconnect logic.
			connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			connConfig.setSASLAuthenticationEnabled(false);
			connConfig.setCompressionEnabled(false);
			connConfig.setReconnectionAllowed(true);
			
			connection = new XMPPConnection(connConfig);
			Log.e("NEW_MESSAGE", "new mConnection");
			
			
			// A freshly built connection is not yet connected, so this path connects; configure
			// runs first so the parsers exist when the first stanzas are read.
			if (connection != null && !connection.isConnected()) {
				try {
					ProviderManager pm = ProviderManager.getInstance();
					configure(pm);
				
					Log.e("NEW_MESSAGE", "mConnection Connecting...");
					connection.connect();
					Log.e("NEW_MESSAGE", "mConnection finish Connect...");
				} catch (XMPPException xee) {
					Log.e("NEW_MESSAGE", "XMPP error:Failed to connect to XMPP server. Caused by: "+ xee.getMessage() + ". Wait a moment auto restart connection");
					// After a failed connect, the unconnected object stays in connection; the next
					// connect call finds it non-null and disconnects it before retrying.
					return;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("NEW_MESSAGE", "other error:Failed to connect to XMPP server. Caused by: "+ e.toString() + ". Wait a moment auto restart connection");
					return;
				}
			} else if (connection != null) {
				Log.e("NEW_MESSAGE", "Connected already ");
			} else {
				Log.e("NEW_MESSAGE", "find issue");
			}
			if (connection != null && !connection.isAuthenticated()) {
				try {
					Log.i("NEW_MESSAGE", "push login userName=" + userName);
					Log.w("NEW_MESSAGE", "push LoginThread isLogin="+ connection.isAuthenticated());
					Log.e("NEW_MESSAGE", "mConnection Loginning...");
					connection.login(userName, password);
					// Presence available with mode chat is sent right after login so the server
					// lists this client as online and routes messages to it.
					final Presence presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.chat);
					connection.sendPacket(presence);
					Log.e("NEW_MESSAGE", "mConnection finish Loginn...");
				} catch (XMPPException xee) {
					Log.e("NEW_MESSAGE", "XMPP error:Failed to login XMPP server. Caused by: "	+ xee.getMessage() + ". Wait a moment auto restart connection");
					connection.disconnect();
					return;
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("NEW_MESSAGE", "other error:Failed to login XMPP server. Caused by: " + e.toString()+ ". Wait a moment auto restart connection");
					connection.disconnect();
					return;
				}
				
				chatManager = connection.getChatManager();
				
				if (chatManagerListener == null) {
					chatManagerListener = new ChatManagerListenerImpl();
				}
				Log.i("NEW_MESSAGE", "isconnected="+ connection.isConnected());
				Log.i("NEW_MESSAGE","isAuthenticated=" + connection.isAuthenticated());

				// Chats created by the new connection's chat manager get the shared message
				// listener through chatManagerListener.
				if (!isChatListenerRegistered) {
					chatManager.addChatListener(chatManagerListener);
					isChatListenerRegistered = true;
				}
				if(!isConnectionListenerRegistered){
					connectionListener = new ConnectionListenerImpl();
					connection.addConnectionListener(connectionListener);
					isConnectionListenerRegistered = true;
					Log.e("NEW_MESSAGE", "addConnectionListener"+ isConnectionListenerRegistered); 
					
				}
			} else if (connection != null) {
				Log.e("NEW_MESSAGE", "Logged in already");
			} else {
				Log.e("NEW_MESSAGE", "find issue");
			}
			
			
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connection != null) {
			connection.disconnect();
		}
		unregisterReceiver(mReceiver);
		
		if(timer != null ) {
			timer.cancel();
		}
		
		if(pushServiceHandler != null) {
			pushServiceHandler.getLooper().quit();
		}
		
		// Immediately starts a new instance with ACTION_CONNECT, so a stopped service reconnects
		// with the stored credentials.
		Intent new_intent = new Intent(ACTION_CONNECT, null, this, getClass());
		startService(new_intent);
		
		Log.e(TAG, "onDestroy!");
	}
	
	private final class ConnectionListenerImpl implements ConnectionListener {
		@Override
		public void connectionClosed() {
			Log.e(TAG, "connectionClosed");
			
			if(needReconnect) {
				// Queues the reconnect to the handler thread, for example after
				// MSG_FORCE_RECONNECT or a per-message disconnect.
				pushServiceHandler.sendEmptyMessage(MSG_CONNECT);
			}
			
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.e(TAG, "connectionClosedOnError");
			
			if(needReconnect) {
				// Unlike connectionClosed, this callback and reconnectionFailed call connect
				// directly on the library's calling thread instead of queueing it.
				connect(userName, password);
			}
			
		}

		@Override
		public void reconnectingIn(int arg0) {
			Log.e(TAG, "reconnectingIn");
		}

		@Override
		public void reconnectionFailed(Exception arg0) {
			Log.e(TAG, "reconnectionFailed");
			if(needReconnect) {
				connect(userName, password);
			}
		}

		@Override
		public void reconnectionSuccessful() {
			Log.e(TAG, "reconnectionSuccessful");
			
		}
		
	}
	
	private static final Random random = new Random(System.currentTimeMillis());
	
	/**
	 * True only when there is an active network that reports itself connected; a network that is
	 * still connecting counts as unavailable.
	 */
	private boolean networkAvailable() {
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}

		return true;
	}
	
	
	/**
	 * Holds the service through a WeakReference so queued messages do not keep a destroyed service
	 * alive; messages that arrive after it is collected are ignored.
	 */
	private static final class PushServiceHandler extends Handler {
	
		private WeakReference<PushServiceBase> serviceRef;
		
		public PushServiceHandler(Looper looper, PushServiceBase service) {
			
			super(looper);
			
			this.serviceRef = new WeakReference<PushServiceBase>(service);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			if (serviceRef.get() == null) {
				return;
			}
			
			PushServiceBase service = serviceRef.get();
			
			switch(msg.what) {
				case MSG_CONNECT:
					Log.i("NEW_MESSAGE", "--- connect --- ");
					service.connect(service.userName, service.password);
					break;
				
				case MSG_FORCE_RECONNECT:
					
					if (service.connection != null) {
						service.connection.disconnect();
					}
					
					break;
				
				case MSG_ARRIVED:
					
					// obj holds the body set by MessageListenerImpl. JSON that fails to parse, or
					// an exception from the subclass, is logged and that message is skipped.
					String pushMessageStr = String.class.cast(msg.obj);
					
					try {
						PushMessageBean message = JsonSerializeHelper.toObject(pushMessageStr, PushMessageBean.class);
						service.onPushMessage(message);
					}  catch (Exception e) {
						if(e != null) 
							Log.e(TAG, e.toString());
					}
					// 消息处理完后继续执行断开连接
					
				case MSG_DISCONNECT:
					// Reached both from ACTION_LOGOUT and from every MSG_ARRIVED. Closing the
					// connection then fires connectionClosed, which reconnects unless logout
					// cleared needReconnect.
					service.connection.disconnect();
					break;
			}
		}
	}
	
	/**
	 * Setting forceConnect makes connect replace even a healthy session, and starting the same
	 * timer again repeats the cycle.
	 */
	private void restartTimer() {
		pushServiceHandler.sendEmptyMessage(MSG_CONNECT);
		forceConnect = true;
		needReconnect = true;
		timer.start();
	}
	
}
