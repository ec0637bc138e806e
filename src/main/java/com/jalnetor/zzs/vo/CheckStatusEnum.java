/*
 * Lists the four possible outcomes of the server check, as read from
 * ServerCheckInfo.getCheckStatus.
 */
package com.jalnetor.zzs.vo;

/**
 * Server check answer: Enter goes on, the others open SystemActivity (quit, update the app, or
 * show a message).
 */
public enum CheckStatusEnum {
	Quit, Update, ShowMessage, Enter
}
