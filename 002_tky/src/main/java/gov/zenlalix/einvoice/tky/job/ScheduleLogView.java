/*
 * Declares the public class ScheduleLogView, which has no fields or methods.
 */
package gov.zenlalix.einvoice.tky.job;

public class ScheduleLogView {
}
