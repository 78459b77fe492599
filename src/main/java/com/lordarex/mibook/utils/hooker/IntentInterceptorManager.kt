/*
 * Decides whether an outgoing Intent should be stopped, using fixed and config-driven URI and
 * class-name lists plus a per-target cooldown. shouldBlock handles intents that carry a data URI.
 * It decodes the URI, lets whitelisted keywords through, blocks prefix or keyword matches, and
 * only then applies the cooldown. isComponentInvalid applies the same cooldown to an explicit or
 * resolved activity class name. Both paths share uriInfoMap, which is keyed by decoded URI or
 * class name, and resetInterval zeroes an entry's count so its next jump passes.
 */
package com.lordarex.mibook.utils.hooker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.lordarex.libmars.extensions.encodeURIComponent
import com.lordarex.mibook.application.NormalEventManager
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import java.net.URLDecoder

object IntentInterceptorManager {
    private const val TAG = "ActivityHooker"
    private const val MAX_TRACKED_URIS = 4
    private const val MAX_JUMP_COUNT = 3
    private const val BASE_INTERVAL_MS = 5000L
    private const val MAX_INTERVAL_MS = 30000L

    /**
     * Cooldown state for one target; jumpCount selects the wait interval and is capped at
     * MAX_JUMP_COUNT each time it grows.
     */
    data class UriJumpInfo(
        var lastJumpTime: Long,
        var jumpCount: Int    // 跳转次数计数
    )

    /**
     * The true argument makes the order follow access, so with removeEldestEntry only the four
     * most recently read or written targets are kept. A fifth target evicts the least recently
     * used one, whose cooldown is then forgotten.
     */
    private val uriInfoMap = object : LinkedHashMap<String, UriJumpInfo>(
        MAX_TRACKED_URIS,
        0.75f,
        true
    ) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, UriJumpInfo>): Boolean {
            return size > MAX_TRACKED_URIS
        }
    }

    private val interceptorDeepLinkSet = setOf<String>(
        "hap://",
        "hiapp://",
        "higame://",
        "hnquickapp://",
        "hwfastapp://",
        "mdwz://",
        "mdwzopen://",
        "mdopen://m.midukanshu.com",
        "midu://",
        "oaps://mk/web",
        "https://m.midukanshu.com",
        "https://m.midureader.com",
        "https://m.manchuansh.com",
        "ireader://com.dj.sevenRead",
        "djireadertf://com.dj.sevenRead",
        "androiddjireader://",
        "djireader://",
        "zhangdu://bumblebee",
        "yueyoureader://",
        "shuqi://",
        "https://zlink.fqnovel.com",
        "http://zlink.fqnovel.com",
        "https://fqnovel.ugurl.cn",
        "http://fqnovel.ugurl.cn",
        "freereader://xiaoshuo.km.com",
        "https://xiaoshuo.wtzw.com",
        "http://xiaoshuo.wtzw.com"
    )

    private val whiteListKeywords = setOf<String>(
        "淘小说",
        "趣读",
        "全免",
        "全本小说",
        "m.taoyuewenhua.com",
        "taoyuewenhua.net"
    )

    /**
     * Each config list is read once on first use and then kept for the process; a null list makes
     * its check be skipped.
     */
    private val marketBlockKeywords: Set<String>? by lazy {
        AppProvider.getMiOptionManager().getAdConfig().getBlockAppNameList()?.toSet()
    }

    private val whiteList: Set<String>? by lazy {
        AppProvider.getMiOptionManager().getAdConfig().getAdWhiteList()?.toSet()
    }

    private val classNameWhiteList: Set<String>? by lazy {
        AppProvider.getMiOptionManager().getAdConfig().getClassNameWhiteList()?.toSet()
    }

    private val blackList: Set<String>? by lazy {
        AppProvider.getMiOptionManager().getAdConfig().getAdBlackList()?.toSet()
    }

    /**
     * Only non-empty strings made entirely of characters in U+4E00 to U+9FA5 pass.
     */
    private fun isPureChinese(s: String?): Boolean {
        return !s.isNullOrEmpty() && Regex("""^[\u4e00-\u9fa5]+$""").matches(s)
    }

    /**
     * Trace: the first jump inserts count 1 and is allowed. A repeat 3s later meets interval 5000,
     * so it is blocked; blocks do not move lastJumpTime. A repeat at 6s passes and sets count 2,
     * so the next must come over 10s later, then over 15s at count 3.
     */
    private fun shouldBlockJump(jumpTarget: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val info = uriInfoMap[jumpTarget]

        if (info != null) {
            val timeSinceLast = currentTime - info.lastJumpTime
            // 如果超过30s不操作，重置计数器
            if (timeSinceLast > MAX_INTERVAL_MS) {
                // After more than 30s the interval for count 1 is 5s, which has already passed, so
                // this jump is always allowed.
                info.jumpCount = 1
            }
            // 计算当前次数对应的间隔时间
            val interval = getCurrentInterval(info.jumpCount)
            AdLogger.debug({ "shouldBlockJump interval:$interval timeSinceLast:$timeSinceLast" }, TAG)
            if (timeSinceLast <= interval) {
                AdLogger.debug({ "冷却中，禁止跳转 ${interval / 1000}s，还差 ${interval - timeSinceLast}ms" }, TAG)
                return true
            } else {
                info.lastJumpTime = currentTime
                info.jumpCount = (info.jumpCount + 1).coerceAtMost(MAX_JUMP_COUNT)
            }
        } else {
            uriInfoMap[jumpTarget] = UriJumpInfo(currentTime, 1)
            AdLogger.debug({ " size:${uriInfoMap.size} 插入新Uri：$jumpTarget" }, TAG)
        }
        return false
    }

    // 计算当前次数的间隔时间
    private fun getCurrentInterval(count: Int): Long {
        // Counts reach here only from 0 to 3, so the cap of six never binds; a count of 0 from
        // resetInterval gives a zero wait.
        return BASE_INTERVAL_MS * count.coerceAtMost(MAX_JUMP_COUNT * 2)
    }

    /**
     * Returns true only when a cooldown stops the target activity. Class names containing
     * "com.lordarex" are never blocked and never enter the map. No context, no resolved activity
     * or any exception means allow.
     */
    fun isComponentInvalid(intent: Intent, context: Context?): Boolean {
        try {
            val className = intent.component?.className
            if (className != null) {
                AdLogger.debug({ "className:$className" }, TAG)
                classNameWhiteList?.let { wl ->
                    if (wl.any { className.contains(it) }) {
                        AdLogger.debug({ "className 放行白名单: $className" }, TAG)
                        return false
                    }
                }
                return !className.contains("com.lordarex") && shouldBlockJump(className)
            }
            val pm = context?.packageManager
            // API 33 and later need the ResolveInfoFlags overload; older releases take plain int
            // flags.
            val resolveInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm?.resolveActivity(
                    intent, PackageManager.ResolveInfoFlags.of(0L)
                )
            } else {
                pm?.resolveActivity(intent, 0)
            } ?: return false
            val targetActivity = resolveInfo.activityInfo?.name ?: return false
            AdLogger.debug({ "targetActivity:$targetActivity" }, TAG)
            classNameWhiteList?.let { wl ->
                if (wl.any { targetActivity.contains(it) }) {
                    AdLogger.debug({ "targetActivity 放行白名单: $targetActivity" }, TAG)
                    return false
                }
            }
            return !targetActivity.contains("com.lordarex") && shouldBlockJump(targetActivity)
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Treats picker and chooser actions, or any openable-category intent with a non-empty MIME
     * type, as system pickers.
     */
    fun isSystemPickerIntent(intent: Intent): Boolean {
        return when (intent.action) {
            Intent.ACTION_OPEN_DOCUMENT,
            Intent.ACTION_OPEN_DOCUMENT_TREE,
            Intent.ACTION_GET_CONTENT,
            Intent.ACTION_PICK,
            Intent.ACTION_CHOOSER -> true

            else -> {
                intent.hasCategory(Intent.CATEGORY_OPENABLE) &&
                        intent.type?.isNotEmpty() == true
            }
        }
    }

    fun isSystemSettingsIntent(intent: Intent): Boolean {
        if (intent.action?.startsWith("android.settings.") == true) return true
        if (intent.action?.startsWith("com.android.settings") == true) return true
        intent.component?.packageName?.let {
            if (it == "com.android.settings") return true
        }
        // Compares the whole dataString against one market search URI whose query is URL-encoded
        // the same way.
        if ("market://search?q=" + "讯飞语记".encodeURIComponent() == intent.dataString) return true
        if (intent.dataString?.startsWith("content://settings") == true) return true
        return false
    }

    /**
     * Zeroing the count makes the next shouldBlockJump use a zero interval, so that jump passes
     * and the count restarts at 1. The entry and its lastJumpTime stay in place. A class-name key
     * matches only entries made from an explicit component.
     */
    fun resetInterval(intent: Intent?) {
        intent?.dataString?.let {
            var decoded = it
            try {
                // On decode failure the raw string is kept, which is the same fallback shouldBlock
                // uses, so the keys still line up.
                decoded = URLDecoder.decode(it, "UTF-8")
            } catch (e: Exception) {
            }
            uriInfoMap[decoded]?.let {
                it.jumpCount = 0
            }
        }
        intent?.component?.className?.let {
            uriInfoMap[it]?.let {
                it.jumpCount = 0
            }
        }
    }

    /**
     * Needs a data URI, else allows. Whitelists are checked before every block list, so a
     * whitelisted keyword anywhere in the decoded URI wins. List blocks report "block_schema", a
     * cooldown block reports nothing, and allowed jumps report "outbound_schema".
     */
    fun shouldBlock(intent: Intent): Boolean {
        var uriString = intent.dataString ?: return false
        AdLogger.debug({ "dataString: $uriString" }, TAG)
        try {
            uriString = URLDecoder.decode(uriString, "UTF-8")
        } catch (e: Exception) {
        }
        if (whiteListKeywords.isNotEmpty()) {
            whiteListKeywords.forEach {
                if (uriString.contains(it)) {
                    AdLogger.debug({ "放行白名单: $uriString" }, TAG)
                    return false
                }
            }
        }
        whiteList?.let { list ->
            if (list.any { uriString.contains(it) }) {
                AdLogger.debug({ "放行白名单: $uriString" }, TAG)
                return false
            }
        }
        try {
            if (interceptorDeepLinkSet.isNotEmpty()) {
                interceptorDeepLinkSet.forEach {
                    if (uriString.startsWith(it)) {
                        AdLogger.debug({ "拦截快应用 Deeplink跳转: $uriString" }, TAG)
                        NormalEventManager.reportEvent("block_schema", uriString.trimString(), 0)
                        return true
                    }
                }
            }
            blackList?.let { list ->
                if (list.isNotEmpty()) {
                    list.forEach {
                        if (uriString.startsWith(it)) {
                            AdLogger.debug({ "拦截黑名单跳转: $uriString" }, TAG)
                            NormalEventManager.reportEvent("block_schema", uriString.trimString(), 0)
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AdLogger.debug({ "URI 解析失败: $uriString" }, TAG)
        }
        // A keyword counts only if it is purely Chinese; other entries in this list are ignored.
        // It matches anywhere in the URI, not just as a prefix.
        marketBlockKeywords?.let { wl ->
            wl.forEach {
                if (uriString.contains(it) && isPureChinese(it)) {
                    AdLogger.debug({ "拦截竞品 App跳转: $uriString" }, TAG)
                    NormalEventManager.reportEvent("block_schema", uriString.trimString(), 0)
                    return true
                }
            }
        }

        // The cooldown runs last, so URIs already blocked by a list never take a slot in the
        // four-entry map.
        if (shouldBlockJump(uriString)) {
            return true
        }
        NormalEventManager.reportEvent("outbound_schema", uriString.trimString(), 0)
        return false
    }

    /**
     * Returns the receiver unchanged, so reports carry the full decoded URI.
     */
    private fun String.trimString(): String {
        return this
    }
}
