/* Stand-in for YSDK's payment listener; the stand-in calls nothing on it. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
}
