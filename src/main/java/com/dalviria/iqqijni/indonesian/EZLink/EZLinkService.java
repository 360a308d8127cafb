package com.dalviria.iqqijni.indonesian.EZLink;

/**
 * IMEService keeps a field of this type but never creates one; this app has no EZLink service.
 */
public class EZLinkService {
}
