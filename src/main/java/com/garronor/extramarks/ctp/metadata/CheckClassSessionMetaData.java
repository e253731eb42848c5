package com.garronor.extramarks.ctp.metadata;

/**
 * The class session that an Alert may be built with; nothing in this code reads its members.
 */
public class CheckClassSessionMetaData {
}
