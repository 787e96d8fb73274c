/**
 * Declares the application module: the UI, persistence, mail, scheduling, logging and crypto
 * libraries it reads, the packages other modules may compile against, and the packages opened for
 * runtime reflection by FXML, JFoenix, Hibernate, Gson and Quartz.
 */
module gov.zenlalix.einvoice.tky {
    // requires transitive makes JavaFX controls readable to any module that reads this one.
    requires transitive javafx.controls;
    requires javafx.fxml;
    requires javafx.web;
    requires transitive javafx.graphics;
    requires javafx.base;

    requires org.controlsfx.controls;
    requires com.dlsc.formsfx;
    requires org.kordamp.ikonli.javafx;
    requires org.kordamp.bootstrapfx.core;

    // Jakarta EE
    requires jakarta.activation;
    // Also transitive, so modules reading this one also read jakarta.persistence.
    requires transitive jakarta.persistence;
    requires java.sql;

    // Hibernate
    requires org.hibernate.orm.core;
    requires org.hibernate.orm.c3p0;
    requires org.hibernate.orm.ant;
    requires org.hibernate.orm.envers;

    // JetBrains Annotations
    requires org.jetbrains.annotations;
    requires lombok;
    requires dom4j;
    requires org.apache.commons.io;
    requires org.apache.poi.poi;

    requires einvoice.gateway;
    requires cht.kms.core;

    requires org.bouncycastle.provider;
    requires java.desktop;
    requires com.google.gson;
    requires jakarta.mail;
    requires quartz;
    requires org.slf4j;

    requires org.apache.logging.log4j;
    requires ch.qos.logback.classic;
    requires ch.qos.logback.core;
    requires com.jfoenix;

    requires jakarta.xml.bind;
    requires einvoice.common.qrcode;

    // Opening a package to javafx.fxml lets FXMLLoader inject private @FXML fields and call
    // private handlers, such as those in LoginView.
    opens gov.zenlalix.einvoice.tky to javafx.fxml, com.jfoenix;
    opens gov.zenlalix.einvoice.tky.config to javafx.fxml, com.jfoenix;
    opens gov.zenlalix.einvoice.tky.report to javafx.fxml, com.jfoenix;
    // The model package is opened to Hibernate alone, for reflective access to entity classes.
    opens gov.zenlalix.einvoice.tky.model to org.hibernate.orm.core;
    // An unqualified opens grants deep reflection to every module at runtime.
    opens gov.zenlalix.einvoice.tky.job;
    // Gson and Quartz also get reflective access to the monitor classes.
    opens gov.zenlalix.einvoice.tky.monitor to javafx.fxml, com.jfoenix, com.google.gson, quartz;
    opens gov.zenlalix.einvoice.tky.help to javafx.fxml, com.jfoenix;
    opens gov.zenlalix.einvoice.tky.tool to javafx.fxml, com.jfoenix;
    opens gov.zenlalix.einvoice.tky.ui to javafx.fxml, com.jfoenix;
    opens gov.zenlalix.einvoice.tky.upgrade to javafx.fxml, com.jfoenix;

    exports gov.zenlalix.einvoice.tky;
    exports gov.zenlalix.einvoice.tky.config;
    exports gov.zenlalix.einvoice.tky.report;
    exports gov.zenlalix.einvoice.tky.model;
    exports gov.zenlalix.einvoice.tky.job;
    exports gov.zenlalix.einvoice.tky.monitor;
    exports gov.zenlalix.einvoice.tky.help;
    exports gov.zenlalix.einvoice.tky.tool;
    exports gov.zenlalix.einvoice.tky.ui;
    exports gov.zenlalix.einvoice.tky.upgrade;
    opens gov.zenlalix.einvoice.tky.util;
    opens help;
}
