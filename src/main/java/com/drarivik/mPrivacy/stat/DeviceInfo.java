package com.drarivik.mPrivacy.stat;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Telephony identifiers, each cached in a static field after its first read. UNKNOWN_VALUE
 * replaces any id, or service, that is absent.
 */
public final class DeviceInfo {
    public static final String UNKNOWN_VALUE = "-1";
    private static String cachedDeviceKey = null;
    private static Boolean cachedIsSpecialDevice = null;
    private static String cachedDeviceId = null;
    private static String cachedSubscriberId = null;

    /**
     * Device id followed directly by subscriber id, with no separator, and "-1" in place of either
     * when it is null. E.g. id "123" with no subscriber id gives "123-1". With no telephony
     * service the whole key is "-1". The key is cached for the life of the process, so later id
     * changes are not seen.
     */
    public static String getDeviceKey(Context context) {
        if (cachedDeviceKey != null) {
            return cachedDeviceKey;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result;
        if (tm == null) {
            result = UNKNOWN_VALUE;
        } else {
            String subscriberId = tm.getSubscriberId();
            String deviceId = tm.getDeviceId();
            String id = deviceId == null ? UNKNOWN_VALUE : deviceId;
            String sub = subscriberId == null ? UNKNOWN_VALUE : subscriberId;
            result = id + sub;
        }
        cachedDeviceKey = result;
        return result;
    }

    /**
     * Same key as getDeviceKey, but read fresh on every call and never stored in the cache.
     */
    private static String readDeviceKey(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result;
        if (tm == null) {
            result = UNKNOWN_VALUE;
        } else {
            String subscriberId = tm.getSubscriberId();
            String deviceId = tm.getDeviceId();
            String id = deviceId == null ? UNKNOWN_VALUE : deviceId;
            String sub = subscriberId == null ? UNKNOWN_VALUE : subscriberId;
            result = id + sub;
        }
        return result;
    }

    /**
     * Memoizes the comparison in a Boolean, where null means not yet computed.
     */
    private static boolean isSpecialDevice(Context context) {
        boolean matches;
        if (cachedIsSpecialDevice != null) {
            matches = cachedIsSpecialDevice.booleanValue();
        } else {
            String deviceKey = getDeviceKey(context);
            matches = deviceKey.equals("351234567890123-1");
            cachedIsSpecialDevice = Boolean.valueOf(matches);
        }
        return matches;
    }

    private static boolean matchesSpecialDevice(Context context) {
        String deviceKey = getDeviceKey(context);
        return deviceKey.equals("351234567890123-1");
    }

    /**
     * Unlike the composed key, the id is trimmed here, so it can differ from the first half of
     * getDeviceKey.
     */
    private static String getCachedDeviceId(Context context) {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        String result;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            result = UNKNOWN_VALUE;
        } else {
            String deviceId = tm.getDeviceId();
            result = deviceId == null ? UNKNOWN_VALUE : deviceId.trim();
        }
        cachedDeviceId = result;
        return result;
    }

    private static String readDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result;
        if (tm == null) {
            result = UNKNOWN_VALUE;
        } else {
            String deviceId = tm.getDeviceId();
            result = deviceId == null ? UNKNOWN_VALUE : deviceId.trim();
        }
        return result;
    }

    /**
     * Trimmed, like getCachedDeviceId, and cached separately from the device key.
     */
    private static String getCachedSubscriberId(Context context) {
        if (cachedSubscriberId != null) {
            return cachedSubscriberId;
        }
        String result;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            result = UNKNOWN_VALUE;
        } else {
            String subscriberId = tm.getSubscriberId();
            result = subscriberId == null ? UNKNOWN_VALUE : subscriberId.trim();
        }
        cachedSubscriberId = result;
        return result;
    }

    private static String readSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result;
        if (tm == null) {
            result = UNKNOWN_VALUE;
        } else {
            String subscriberId = tm.getSubscriberId();
            result = subscriberId == null ? UNKNOWN_VALUE : subscriberId.trim();
        }
        return result;
    }
}
