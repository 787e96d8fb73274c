/*
 * Stand-in for the platform's QR-code library (module einvoice.common.qrcode, not available
 * here); the application's module-info requires it under this name.
 */
module einvoice.common.qrcode {
  exports gov.zenlalix.einvoice.btc.common.qrcode;
}
