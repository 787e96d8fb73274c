/*
 * Stand-in for the IAIK PKCS#11 wrapper library (module pkcs11wrapper, not available here); the
 * gateway module requires it under this name.
 */
module pkcs11wrapper {
  exports iaik.pkcs.pkcs11;
  exports iaik.pkcs.pkcs11.objects;
  exports iaik.pkcs.pkcs11.wrapper;
}
