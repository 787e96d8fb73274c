/*
 * Stand-in for the vendor signing library (module cht.kms.core, not available here) with its
 * shaded com.cht.org.bouncycastle exceptions; the gateway and the application require it under
 * this name. The BouncyCastle jars are named modules, so they are required here by name.
 */
module cht.kms.core {
  requires transitive pkcs11wrapper;
  requires org.bouncycastle.provider;
  requires org.bouncycastle.util;
  requires org.bouncycastle.pkix;

  exports com.cht.kms.cms;
  exports com.cht.kms.crypto;
  exports com.cht.kms.pkcs;
  exports com.cht.kms.util;
  exports com.cht.org.bouncycastle.cms;
  exports com.cht.org.bouncycastle.operator;
  exports com.cht.org.bouncycastle.pkcs;
  exports com.cht.org.bouncycastle.util.encoders;
}
