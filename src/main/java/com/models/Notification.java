package com.models;

/**
 * A pushed notification; DetailedNotificationActivity holds one and reads its text from the
 * intent's "message" extra.
 */
public class Notification {
}
