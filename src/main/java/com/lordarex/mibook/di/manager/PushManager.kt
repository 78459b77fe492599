/*
 * Creates the app's notification channels on Android O and later, and starts several vendor push
 * SDKs through reflection, so the app runs whether or not a given SDK class can be loaded. Any
 * vendor path that obtains a registration id passes it to setRegid. setRegid stores the channel
 * and id in fields and calls sendRegTokenToServer. That method uploads the id only when the app
 * state is ready, both values are non-empty and the id differs from the cached local id. The cache
 * is set before the upload and cleared on failure; preferences are written only on success.
 */
package com.lordarex.mibook.di.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.coroutine.AppScope
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PushManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Latest id given to setRegid, kept together with channel; each call to setRegid replaces
     * both.
     */
    private var regId: String? = null
    private var channel: String? = null
    /**
     * In-memory copy of the last id uploaded or loaded from preferences; null means getLocalRegId
     * must read preferences again.
     */
    private var _localRegId : String? = null

    private fun getLocalRegId(): String? {
        // A null stored value stays null, so every later call re-reads preferences until an id is
        // set.
        if (_localRegId == null) {
            val preferenceManager = CommonProvider.getPreferenceManager()
            _localRegId = preferenceManager.getPushRegId()
        }
        return _localRegId
    }

    /**
     * Updates only the memory cache; preferences are written only after a successful upload.
     */
    private fun setLocalRegId(regId: String?) {
        this._localRegId = regId
    }


    /**
     * 创建通知渠道
     */
    fun createNotificationChannel() {
        // NotificationChannel exists only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the system service is missing, no channels are created and nothing is reported.
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            ) ?: return

            // All three channels use IMPORTANCE_HIGH; only the reading channel passes withSound =
            // false and becomes silent.
            val channels = listOf(
                PushChannelInfo(
                    CHANNEL_ID_PUSH_BOOK,
                    "连载更新提醒".toDisplayText(),
                    "开启可获取书籍更新提醒".toDisplayText(),
                    NotificationManager.IMPORTANCE_HIGH
                ),
                PushChannelInfo(
                    CHANNEL_ID_PUSH_ACTIVITY,
                    "运营活动".toDisplayText(),
                    "评论互动、反馈回复、提现到账、福利活动等".toDisplayText(),
                    NotificationManager.IMPORTANCE_HIGH
                ),
                PushChannelInfo(
                    CHANNEL_ID_READING_RECORD,
                    "最近在读".toDisplayText(),
                    "显示正在追更的小说".toDisplayText(),
                    NotificationManager.IMPORTANCE_HIGH,
                    false
                )
            )

            for (info in channels) {
                // 创建通知渠道
                val mChannel = NotificationChannel(
                    info.channelId, info.channelName,
                    info.important
                )
                mChannel.description = info.channelDesc

                // 静音渠道：关闭声音和震动
                if (!info.withSound) {
                    // Android ignores later app changes to the sound and vibration of an existing
                    // channel id, so these must be set before the first creation.
                    mChannel.setSound(null, null)
                    mChannel.enableVibration(false)
                    mChannel.vibrationPattern = null
                }

                // 最后在notificationmanager中创建该通知渠道
                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * 上报客户端的RegId给应用服务器
     */
    private fun sendRegTokenToServer() {
        // While the app state is not ready the upload is skipped, but regId and channel stay in
        // the fields for the next setRegid call.
        val appStateManager = CommonProvider.getAppStateManager()
        if(!appStateManager.isReady()){
            return
        }
        LogUtil.debug { "sendRegTokenToServer regid:" +regId+" channel:"+channel+" localRegId:"+getLocalRegId() }
        // The comparison ignores case, so a new id "ABC" against a cached "abc" counts as already
        // sent and is not uploaded.
        if (TextUtils.isEmpty(regId) || TextUtils.isEmpty(channel)) {
            return
        } else if (regId.equals(getLocalRegId(), true)) {
            return
        }
        // The cache is set before launching, so a repeated setRegid with the same id during the
        // upload returns early instead of sending a second request.
        setLocalRegId(regId)
        // Copies taken here keep the coroutine on the values that passed the checks, even if
        // setRegid replaces the fields meanwhile.
        val uploadChannel = channel
        val uploadRegId = regId

        //上报regId
        AppScope.launch {
            try {
                val response = RetrofitManager.getInstance().getService(ApiService::class.java).uploadRegId(uploadChannel, uploadRegId)
                // Success requires both the success flag and data equal to true; a null or false
                // data value falls through to the failure path.
                if (response.isSuccess() && response.getData()!=null && response.getData() == true) {
                    LogUtil.debug { "regId上报成功" }
                    // The channel and id are persisted only here, after the server accepted them.
                    CommonProvider.getPreferenceManager().setPushChannel(uploadChannel)
                    CommonProvider.getPreferenceManager().setPushRegId(uploadRegId)
                    return@launch
                }
            } catch (e: Exception) {
                // 上报异常按失败处理
            }
            // Reached on any failure or exception; clearing the cache makes the next check read
            // preferences, so the same id can be retried later.
            setLocalRegId(null)
            LogUtil.debug { "regId上报失败" }
        }
    }

    /**
     * 厂商透传消息回调RegId
     */
    fun setRegid(channel: String, regId: String) {
        // Both fields are set before sending, because sendRegTokenToServer reads them rather than
        // taking parameters.
        this.channel = channel
        this.regId = regId
        sendRegTokenToServer()
    }

    /**
     * important holds a NotificationManager importance level; withSound defaults to true, so only
     * entries that pass false are made silent.
     */
    data class PushChannelInfo(
        val channelId: String,
        val channelName: String,
        val channelDesc: String,
        val important: Int,
        val withSound: Boolean = true
    )

    /**
     * 初始化华为推送
     */
    fun setupHuaWeiPush(hwAppid: String) {
        /**
         * Runs inside AppScope.launchNamed, so the caller returns before the token is fetched; any
         * exception inside is logged and not rethrown.
         */
        AppScope.launchNamed("default") {
            try {
                val pushClass = Class.forName("com.huawei.hms.push.HmsMessaging")
                val getInstance = pushClass.getDeclaredMethod(
                    "getInstance",
                    Context::class.java
                )
                // getInstance is static, so the receiver argument is ignored; a null instance ends
                // the coroutine without a token.
                val pushObj = getInstance.invoke(pushClass, context) ?: return@launchNamed
                val setAutoInitEnabled = pushObj.javaClass.getDeclaredMethod(
                    "setAutoInitEnabled",
                    Boolean::class.java
                )
                // Auto-init is enabled on the messaging instance before the token is requested
                // below.
                setAutoInitEnabled.invoke(pushObj, true)

                //获取token
                val hmsInstanceIdClazz =
                    Class.forName("com.huawei.hms.aaid.HmsInstanceId")
                val getInstance2 = hmsInstanceIdClazz.getDeclaredMethod(
                    "getInstance",
                    Context::class.java
                )
                val instance2Obj = getInstance2.invoke(hmsInstanceIdClazz, context)
                instance2Obj?.let {
                    val getToken = it.javaClass.getDeclaredMethod(
                        "getToken",
                        String::class.java, String::class.java
                    )
                    // If getToken returns null, the cast throws, the catch logs it and setRegid is
                    // not called.
                    val token = getToken.invoke(it, hwAppid, "HCM") as String
                    setRegid(CHANNEL_HUAWEI, token)
                } ?: return@launchNamed

            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

    }

    /**
     * 初始化小米推送
     */
    fun setupMiPush(miAppid: String, miAppkey: String) {
        // Runs synchronously; only these four reflection exceptions are caught, and this method
        // does not call setRegid.
        try {
            val clazz =
                Class.forName("com.xiaomi.mipush.sdk.MiPushClient")
            clazz.getDeclaredMethod(
                "registerPush",
                Context::class.java, String::class.java, String::class.java
            ).invoke(clazz, context, miAppid, miAppkey)
        } catch (e: ClassNotFoundException) {
            LogUtil.logException(e)
        } catch (e: IllegalAccessException) {
            LogUtil.logException(e)
        } catch (e: InvocationTargetException) {
            LogUtil.logException(e)
        } catch (e: NoSuchMethodException) {
            LogUtil.logException(e)
        }
    }

    /**
     * 初始化荣耀推送
     */
    fun setupHonorPush() {
        // Support is checked first; init(context, true) runs only when checkSupportHonorPush
        // returns true, on an instance obtained by a second getInstance call.
        try {
            val clazz = Class.forName("com.hihonor.push.sdk.HonorPushClient")
            val getInstance = clazz.getDeclaredMethod(
                "getInstance"
            )
            val instance = getInstance.invoke(clazz)
            instance?.let{
                val checkSupportHonorPush = instance.javaClass.getDeclaredMethod(
                    "checkSupportHonorPush",
                    Context::class.java
                )

                // The safe cast treats a null or non-Boolean result as unsupported, so init is
                // skipped.
                if (checkSupportHonorPush.invoke(instance, context) as? Boolean == true) {
                    val instance = getInstance.invoke(clazz)
                    instance?.let {
                        val init = instance.javaClass.getDeclaredMethod(
                            "init",
                            Context::class.java,
                            Boolean::class.java
                        )
                        init.invoke(instance, context, true)

                    }
                }
            }

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

    }

    /**
     * 初始化oppo推送
     */
    fun setupOppoPush(appkey: String, appSecret: String) {
        //oppo通道初始化
        try {
            val oppoPushClazz = Class.forName("com.heytap.msp.push.HeytapPushManager")
            val isSupportPush = oppoPushClazz.getDeclaredMethod(
                "isSupportPush",
                Context::class.java
            )
                    // isSupportPush is invoked as a static method with a null receiver; a null or
                    // non-Boolean result skips all OPPO setup.
                    if (isSupportPush.invoke(null, context) as? Boolean == true) {
                        val oppoPushInit = oppoPushClazz.getDeclaredMethod(
                            "init",
                            Context::class.java, Boolean::class.java )
                        oppoPushInit.invoke(oppoPushClazz, context, true)

                        // The classes are loaded by name so that register can be looked up by its
                        // exact parameter types; the no-argument JSONObject is passed as the extra
                        // parameters.
                        val jsonClass = Class.forName("org.json.JSONObject")
                        val iCallbackClass = Class.forName("com.heytap.msp.push.callback.ICallBackResultService");
                        val oppoRegister = oppoPushClazz.getDeclaredMethod("register",
                            Context::class.java,
                            String::class.java,
                            String::class.java,
                            jsonClass,
                            iCallbackClass)
                        // The proxy implements the callback interface. Only onRegister acts;
                        // equals, hashCode and toString are answered by identity, and every other
                        // method returns null.
                        val iCallbackInstance = Proxy.newProxyInstance(
                            iCallbackClass.classLoader,
                            arrayOf<Class<*>>(iCallbackClass)
                        ) { proxy: Any, method: Method, args: Array<Any?>? ->
                            when (method.name) {
                                "onRegister" -> {
                                    if (args!=null && args.size >=2) {
                                        // Only resultCode 0 with a non-empty id is reported: (0,
                                        // "x") calls setRegid with OPPO, while (1, "x") is
                                        // ignored.
                                        val resultCode: Int = args[0] as Int
                                        val regId: String = args[1] as String
                                        if (resultCode == 0 && !TextUtils.isEmpty(regId)) {
                                            setRegid(CHANNEL_OPPO, regId)
                                        }
                                    }
                                }
                                "equals" -> {
                                    return@newProxyInstance proxy === args!![0]
                                }
                                "hashCode" -> {
                                    return@newProxyInstance System.identityHashCode(proxy)
                                }
                                "toString" -> {
                                    return@newProxyInstance proxy.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(proxy))

                                }
                            }
                            null
                        }
                        oppoRegister.invoke(oppoPushClazz, context,
                            appkey, appSecret, jsonClass.getConstructor().newInstance(), iCallbackInstance)

                    }
        } catch (e: Throwable) {
            // Catching Throwable also stops errors such as NoClassDefFoundError from SDK loading
            // from reaching the caller.
            LogUtil.logThrowable(e)
        }
    }

    /**
     * 初始化vivo推送
     */
    fun setupVivoPush() {
        //vivo通道初始化
        try {
            // Call order: getInstance, builder with agreePrivacyStatement(true), build,
            // initialize, then turnOnPush with a listener. A state of 0 triggers getRegId, whose
            // non-empty result goes to setRegid.
            val pushClientClazz = Class.forName("com.vivo.push.PushClient")

            val pushConfigBuilderClazz = Class.forName("com.vivo.push.PushConfig\$Builder")
            val pushConfigClazz = Class.forName("com.vivo.push.PushConfig")
            // getMethod only finds public methods, including inherited ones, unlike the
            // getDeclaredMethod lookups on the other vendor paths.
            val getInstance = pushClientClazz.getMethod(
                "getInstance",
                Context::class.java
            );
            val instance =
                getInstance.invoke(null, context);

            val builderObj = pushConfigBuilderClazz.getConstructor().newInstance()
            pushConfigBuilderClazz.getMethod(
                "agreePrivacyStatement",
                Boolean::class.java
            ).invoke(builderObj, true)
            val buildObj = pushConfigBuilderClazz.getMethod("build").invoke(builderObj)

            val initialize = pushClientClazz.getMethod(
                "initialize",
                pushConfigClazz
            );
            initialize.invoke(instance, buildObj)

            val iPushActionListenerClazz = Class.forName("com.vivo.push.IPushActionListener");
            val turnOnPush = pushClientClazz.getMethod(
                "turnOnPush",
                iPushActionListenerClazz)
            val listenerObj = Proxy.newProxyInstance(context.classLoader, arrayOf<Class<*>>(iPushActionListenerClazz)) {
                    _: Any?, method: Method, args: Array<Any?>? ->
                when (method.name) {
                    "onStateChanged" -> {
                        if (args != null && args.isNotEmpty()) {
                            // Only state 0 leads to the id query; any other state is silently
                            // ignored.
                            val state = args[0] as Int
                            if (state == 0) { //成功
                                //查询regId
                                val getRegId = pushClientClazz.getMethod(
                                    "getRegId",
                                    Class.forName("com.vivo.push.listener.IPushQueryActionListener" ))
                                getRegId.invoke(instance, Proxy.newProxyInstance(context.classLoader, arrayOf<Class<*>>(Class.forName("com.vivo.push.listener.IPushQueryActionListener"))) { obj2: Any?, method2: Method, args2: Array<Any?>? ->
                                    when (method2.name) {
                                        "onSuccess" -> {
                                            // The safe cast turns a missing or non-String argument
                                            // into null, which is then skipped.
                                            val regId = args2?.getOrNull(0) as? String
                                            if (!regId.isNullOrEmpty()) {
                                                setRegid(CHANNEL_VIVO, regId)
                                            }
                                        }
                                        "onFail" -> {
                                            LogUtil.debug { "获取vivo regId失败" }
                                        }
                                    }
                                    null
                                })
                            }
                        }
                    }
                }
                null
            }
            turnOnPush.invoke(instance, listenerObj)
        } catch (e: ClassNotFoundException) {
            // ClassNotFoundException is logged with logException; every other throwable goes to
            // logThrowable.
            LogUtil.logException(e)
        } catch (e: Throwable) {
            LogUtil.logThrowable(e)
        }

    }

    /**
     * The vendor names here become the channel value passed to setRegid and uploaded. Only
     * CHANNEL_HUAWEI and CHANNEL_ID_READING_RECORD are visible outside this class.
     */
    companion object {
        // 支持的推送渠道
        const val CHANNEL_HUAWEI = "HUAWEI"
        private const val CHANNEL_VIVO = "VIVO"
        private const val CHANNEL_OPPO = "OPPO"

        /**
         * Android keys user notification settings by these ids, so renaming one creates a new
         * channel with default settings.
         */
        private const val CHANNEL_ID_PUSH_BOOK: String = "push_book"
        private const val CHANNEL_ID_PUSH_ACTIVITY: String = "push_activity"

        const val CHANNEL_ID_READING_RECORD: String = "reading_record"


    }
}
