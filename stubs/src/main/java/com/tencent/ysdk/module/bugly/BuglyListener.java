/* Stand-in for YSDK's crash-report listener; the stand-in calls nothing on it. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
}
