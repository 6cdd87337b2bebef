// Stand-in for the Umeng share SDK's QZoneShareContent: the app only declares a field of this type.
package com.umeng.socialize.media;

public class QZoneShareContent {
}
