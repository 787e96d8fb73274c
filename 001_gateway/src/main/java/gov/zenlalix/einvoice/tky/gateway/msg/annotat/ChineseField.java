/*
 * Declares a marker annotation with no elements, using Java's default retention and targets.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.annotat;

public @interface ChineseField {
}
