/*
 * Builds and holds a single Hibernate EntityManagerFactory in a static field, with the persistence
 * unit defined in code rather than in a persistence.xml. Connection settings come from
 * UserConfigFile through getDbSetting. getEntityManager creates the factory on first use and
 * returns null if it could not be built. Once a build attempt throws, the static error flag stays
 * true and the failure text is kept in dbConnErrMsg. reset closes the factory so that the next
 * getEntityManager builds a new one from the current configuration.
 */
package gov.zenlalix.einvoice.tky.model;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.SharedCacheMode;
import jakarta.persistence.ValidationMode;
import jakarta.persistence.spi.ClassTransformer;
import jakarta.persistence.spi.PersistenceUnitInfo;
import jakarta.persistence.spi.PersistenceUnitTransactionType;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.jpa.HibernatePersistenceProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TkyEntityManager {

    private static final Logger log = LoggerFactory.getLogger(TkyEntityManager.class);

    /**
     * The db-type config value must spell one of these names exactly, because DbType.valueOf is
     * case-sensitive.
     */
    public enum DbType {
        postgresql, mysql, mssql, oracle, derby, mariadb, h2
    }

    /**
     * Chooses the key set getDbSetting fills: jpa gives javax.persistence.jdbc.* keys, hib gives
     * hibernate.connection.* keys plus a dialect.
     */
    public enum DbDriverType {
        jpa, hib
    }

    /**
     * Each class here is passed to Hibernate by name through getManagedClassNames; an entity must
     * be added to this list to be part of the unit.
     */
    private static final Class<?>[] c_managedClassList = new Class<?>[] { FromConfigEntity.class,
            ScheduleConfigEntity.class, SignConfigEntity.class, TaskConfigEntity.class, ToConfigEntity.class,
            TurnkeyMessageLogDetailEntity.class, TurnkeyMessageLogEntity.class, TurnkeySequenceEntity.class,
            TurnkeySyseventLogEntity.class, TurnkeyTransportConfigEntity.class, TurnkeyUserProfileEntity.class,
            SeqNoPlusSubSeqNoEntity.class, };

    /**
     * Shared by all callers; it is null before the first build, after a failed build and after
     * reset.
     */
    private static EntityManagerFactory s_factory = null;
    /**
     * Set to true when building the factory throws. This class never sets it back to false, so
     * every later getEntityManager returns null.
     */
    public static Boolean s_dbConfConnectionError = false;
    /**
     * Holds the error text from the last failed build. getEntityManager clears it on each
     * successful call.
     */
    public static StringBuilder dbConnErrMsg = new StringBuilder("");

    /**
     * Closes any existing factory first, so calling this again rebuilds from the current
     * configuration. An unrecognised db-type or a missing jdbc-url logs an error and returns with
     * the factory null and the error flag unchanged.
     */
    public static void createEntityManagerFactory() {
        if (null != s_factory) {
            s_factory.close();
            s_factory = null;
        }

        UserConfigFile config = UserConfigFile.getInstance();

        DbType dbType;
        try {
            // For example, db-type "Postgresql" does not match postgresql, so valueOf throws
            // IllegalArgumentException and the method returns here.
            dbType = DbType.valueOf(config.getConfigValue("db-type"));
        } catch (IllegalArgumentException e) {
            log.error("User config db-type invalid");
            return;
        }

        String jdbcUrl = config.getConfigValue("jdbc-url");
        if (null == jdbcUrl) {
            log.error("User config jdbc-url not set");
            return;
        }

        // Anonymous unit description handed straight to the provider. Most of its methods return
        // null, and the JDBC settings come from the conf map instead.
        PersistenceUnitInfo persistenceUnitInfo = new PersistenceUnitInfo() {
            @Override
            public String getPersistenceUnitName() {
                // The db type's name becomes the unit name, such as "mysql".
                return dbType.name();
            }

            @Override
            public String getPersistenceProviderClassName() {
                return (HibernatePersistenceProvider.class.getName());
            }

            @Override
            public PersistenceUnitTransactionType getTransactionType() {
                return null;
            }

            @Override
            public DataSource getJtaDataSource() {
                return null;
            }

            @Override
            public DataSource getNonJtaDataSource() {
                return null;
            }

            @Override
            public List<String> getMappingFileNames() {
                return null;
            }

            @Override
            public List<URL> getJarFileUrls() {
                return null;
            }

            @Override
            public URL getPersistenceUnitRootUrl() {
                return null;
            }

            @Override
            public List<String> getManagedClassNames() {
                List<String> managedClassNames = new ArrayList<String>();
                for (Class<?> c : c_managedClassList) {
                    managedClassNames.add(c.getName());
                }
                return managedClassNames;
            }

            @Override
            public boolean excludeUnlistedClasses() {
                return false;
            }

            @Override
            public SharedCacheMode getSharedCacheMode() {
                return null;
            }

            @Override
            public ValidationMode getValidationMode() {
                return null;
            }

            @Override
            public Properties getProperties() {
                Properties properties = new Properties();
                // Asks Hibernate to log queries that take longer than 200 ms.
                properties.setProperty("hibernate.session.events.log.LOG_QUERIES_SLOWER_THAN_MS", "200");

                return properties;
            }

            @Override
            public String getPersistenceXMLSchemaVersion() {
                return null;
            }

            @Override
            public ClassLoader getClassLoader() {
                return null;
            }

            @Override
            public void addTransformer(ClassTransformer transformer) {
            }

            @Override
            public ClassLoader getNewTempClassLoader() {
                // Returns this class's own loader instead of a new temporary one.
                return (TkyEntityManager.class.getClassLoader());
            }
        };

        // Uses the jpa key set, so the connection settings reach Hibernate as
        // javax.persistence.jdbc.* entries.
        Map<String, Object> conf = getDbSetting(config);
        try {
            log.debug("create connect pool start");
            s_factory = new HibernatePersistenceProvider().createContainerEntityManagerFactory(persistenceUnitInfo,
                    conf);
            log.debug("create connect pool end");
        } catch (Exception e) {
            // Any exception sets the flag and records the message; it is not thrown to the caller.
            s_dbConfConnectionError = true;

//          handle exception info
            LogInfo loginfo = new LogInfo();
            TaskTools.processException(e, loginfo);
            // Clears the old text first so that only this failure's message remains.
            dbConnErrMsg.setLength(0);
            dbConnErrMsg.append(loginfo.getErrorMessage());
        }

    }

    /**
     * Defaults to the jpa key set used by createEntityManagerFactory.
     */
    public static Map<String, Object> getDbSetting(UserConfigFile config) {
        return getDbSetting(config, DbDriverType.jpa);
    }

    /**
     * Reads the driver, URL, user and password from the config and places them under the key names
     * the chosen driver type expects. Both modes then add the same three c3p0 pool settings.
     */
    public static Map<String, Object> getDbSetting(UserConfigFile config, DbDriverType driverType) {
        Map<String, Object> conf = new HashMap<String, Object>();

        String jdbcDriver = config.getConfigValue("jdbc-driver");
        String jdbcUrl = config.getConfigValue("jdbc-url");
        String dbUser = config.getConfigValue("db-user");
        String dbPwd;

        // If encrypt-db-pwd is true, the stored password is decrypted first. In either branch a
        // missing password becomes "" rather than null.
        if (true == config.getConfigValueBool("encrypt-db-pwd")) {
            dbPwd = (null != config.getConfigValueDecrypt("db-password"))
                    ? config.getConfigValueDecrypt("db-password")
                    : "";
        } else {
            dbPwd = (null != config.getConfigValue("db-password")) ? config.getConfigValue("db-password") : "";
        }

        if (driverType == DbDriverType.jpa) {
            conf.put("javax.persistence.jdbc.driver", jdbcDriver);
            conf.put("javax.persistence.jdbc.url", jdbcUrl);
            conf.put("javax.persistence.jdbc.user", dbUser);
            conf.put("javax.persistence.jdbc.password", dbPwd);

        } else if (driverType == DbDriverType.hib) {
            String dialect = "";
            // Unlike in createEntityManagerFactory, an unrecognised db-type here makes valueOf
            // throw IllegalArgumentException out of this method.
            DbType dbType = DbType.valueOf(config.getConfigValue("db-type"));

            switch (dbType) {
            case postgresql:
                dialect = "org.hibernate.dialect.PostgreSQLDialect";
                break;
            case mysql:
                dialect = "org.hibernate.dialect.MySQL8Dialect";
                break;
            case mssql:
                dialect = "org.hibernate.dialect.SQLServer2016Dialect";
                break;
            case oracle:
                dialect = "org.hibernate.dialect.OracleDialect";
                break;
            case mariadb:
                dialect = "org.hibernate.dialect.MariaDBDialect";
                break;
            case h2:
                dialect = "org.hibernate.dialect.H2Dialect";
                break;
            // Reached only for derby, the one DbType without a case, which leaves
            // hibernate.dialect as "".
            default:
                // do nothing
                break;
            }
            conf.put("hibernate.connection.driver_class", jdbcDriver);
            conf.put("hibernate.dialect", dialect);

            conf.put("hibernate.connection.url", jdbcUrl);
            conf.put("hibernate.connection.username", dbUser);

            // password is only set when not blank
            if (!(Objects.toString(dbPwd, "").isBlank()))
                conf.put("hibernate.connection.password", dbPwd);
        }

        // Added for both driver types and passed to Hibernate's c3p0 pool settings.
        conf.put("hibernate.c3p0.acquireRetryAttempts", 1);
        conf.put("hibernate.c3p0.timeout", 150);
        conf.put("hibernate.c3p0.idle_test_period", 3000);

        return conf;
    }

    /**
     * Rolls back a transaction the manager still has open, then closes it. A manager closed with an
     * open transaction keeps its connection.
     */
    public static void rollbackAndClose(EntityManager em) {
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        em.close();
    }

    /**
     * Returns null in three cases: a build has failed before, a build fails now, or
     * createEntityManagerFactory returned early. Callers must check for null before use.
     */
    public static EntityManager getEntityManager() {
        if (Boolean.TRUE == s_dbConfConnectionError) {
            return null;
        }

        if (null == s_factory) {
            createEntityManagerFactory();
            if (Boolean.TRUE == s_dbConfConnectionError) {
                return null;
            }
        }

        // Covers an early return from createEntityManagerFactory, which leaves the factory null
        // without setting the error flag.
        if (null == s_factory) {
            return null;
        }

        dbConnErrMsg.setLength(0);
        return s_factory.createEntityManager();
    }

    /**
     * Closes the factory and clears it so the next getEntityManager rebuilds it. The error flag
     * and dbConnErrMsg are left unchanged.
     */
    public static void reset() {
        if (null == s_factory) {
            return;
        }
        s_factory.close();
        s_factory = null;
    }

    /**
     * Calls straight through to s_factory, so a factory must exist when this is called.
     */
    public static Boolean isOpen() {
        return s_factory.isOpen();
    }

    /**
     * Local LogInfoBase subclass that exposes the protected errorMessage, so
     * createEntityManagerFactory can copy it into dbConnErrMsg after TaskTools.processException
     * has run.
     */
    private static class LogInfo extends LogInfoBase {

        @Override
        protected String getTitle() {
            return this.getClass().toString();
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }
    }

}
