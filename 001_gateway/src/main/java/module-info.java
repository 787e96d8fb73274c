/**
 * Declares the gateway module: the platform and library modules it reads, the packages other
 * modules may compile against, and the packages left open for reflection at run time. The message
 * packages are grouped by schema version (v10, v31, v32, v40) plus common ones, and each has its
 * own export and open line. The process, util and restful packages form the rest of the public
 * surface.
 */
module einvoice.gateway {
    // Transitive, so any module that reads this one also reads java.xml without declaring it
    // itself.
    requires transitive java.xml;
    // Static: lombok is needed at compile time only.
    requires static lombok;
    requires cht.kms.core;
    requires pkcs11wrapper;
    requires com.jcraft.jsch;
    requires java.rmi;
    // The message base classes use this module's XmlAttribute and XmlTransient annotations on
    // their namespace fields and getters.
    requires jakarta.xml.bind;
    requires com.sun.xml.txw2;
    requires com.google.gson;
    requires io.swagger.annotations;
    // okio is declared next to okhttp3 so that code in this module can refer to okio types
    // directly, since requires is not inherited from okhttp3 unless that module declares it
    // transitive.
    requires okhttp3;
    requires okio;
    // Each of these is read at both compile time and run time, unlike the static lombok entry
    // above.
    requires jsr305;
    requires java.sql;
    requires org.slf4j;
    requires org.apache.commons.io;

    // An export covers exactly one package and none of its subpackages, so every Sub and util
    // package under a version needs its own line to be visible to other modules.
    exports gov.zenlalix.einvoice.tky.gateway.msg;
    exports gov.zenlalix.einvoice.tky.gateway.msg.annotat;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.v40;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;
    // These version package names are what InvoiceUtil.getVersion returns for classes placed
    // directly in them, so a message class in v32 carries the version v32 in its namespace
    // strings.
    exports gov.zenlalix.einvoice.tky.gateway.msg.v10;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v10.Y0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v10.util;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v31.util;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v32.util;
    // A new schema version or new Sub package must be added both here and in the opens block
    // below, or other modules cannot see it or reflect into it.
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub;
    exports gov.zenlalix.einvoice.tky.gateway.msg.v40.util;
    // The process, util and restful.model packages below are exported, but only restful and
    // restful.model are also opened; process and util allow no deep reflection from outside.
    exports gov.zenlalix.einvoice.tky.gateway.process.connector;
    exports gov.zenlalix.einvoice.tky.gateway.process.parser;
    exports gov.zenlalix.einvoice.tky.gateway.process.sign;
    exports gov.zenlalix.einvoice.tky.gateway.process.transformer;
    exports gov.zenlalix.einvoice.tky.gateway.process.transport;
    exports gov.zenlalix.einvoice.tky.gateway.process.validate;
    exports gov.zenlalix.einvoice.tky.gateway.util;
    exports gov.zenlalix.einvoice.tky.gateway.restful;
    exports gov.zenlalix.einvoice.tky.gateway.restful.model;
    // Opens grants deep reflective access at run time, which is needed when a library reads
    // protected or private fields such as xmlns, xsi, schema or crossList. Without it such access
    // fails with InaccessibleObjectException. The list mirrors the exported message packages one
    // for one.
    opens gov.zenlalix.einvoice.tky.gateway.msg;
    opens gov.zenlalix.einvoice.tky.gateway.msg.annotat;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.v40;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v10;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v10.Y0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v10.util;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v31.util;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v32.util;
    // The v40 open lines match the v40 exports, including E0504, F0401 and G0401, which exist only
    // under this version.
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub;
    opens gov.zenlalix.einvoice.tky.gateway.msg.v40.util;
    // The restful packages are opened as well as exported, so their model classes can also be read
    // by reflection.
    opens gov.zenlalix.einvoice.tky.gateway.restful;
    opens gov.zenlalix.einvoice.tky.gateway.restful.model;
}
