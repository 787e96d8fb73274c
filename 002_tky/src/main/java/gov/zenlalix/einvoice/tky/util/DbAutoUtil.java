/*
 * Prepares a new database. AutoTableCreate builds a Hibernate service registry from the user's DB
 * settings and creates the tables for eleven annotated entity classes. AutoAdminUserCreate, which
 * needs those tables, then inserts an ADMIN user with the default login password and records
 * db-config-ok in the user config. Each method logs and returns false on the exceptions it
 * catches.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.LoginView;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySequenceEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;

import jakarta.persistence.EntityExistsException;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TransactionRequiredException;

import java.util.EnumSet;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbAutoUtil {

    private static final Logger log = LoggerFactory.getLogger(DbAutoUtil.class);

    public static Boolean AutoTableCreate(UserConfigFile userConf){
        ServiceRegistry serviceRegistry = null;
        try {
            // The settings map comes from the user config in the Hibernate form, so the registry
            // connects to the same database the rest of the tool uses.
            Map<String, Object> conf = TkyEntityManager.getDbSetting(userConf, TkyEntityManager.DbDriverType.hib);
            serviceRegistry = new StandardServiceRegistryBuilder()
                    .applySettings(conf)
                    .build();
            MetadataSources metadata = new MetadataSources(serviceRegistry);
            metadata.addAnnotatedClass(FromConfigEntity.class);
            metadata.addAnnotatedClass(ScheduleConfigEntity.class);
            metadata.addAnnotatedClass(SignConfigEntity.class);
            metadata.addAnnotatedClass(TaskConfigEntity.class);
            metadata.addAnnotatedClass(ToConfigEntity.class);
            metadata.addAnnotatedClass(TurnkeyMessageLogEntity.class);
            metadata.addAnnotatedClass(TurnkeyMessageLogDetailEntity.class);
            metadata.addAnnotatedClass(TurnkeySequenceEntity.class);
            metadata.addAnnotatedClass(TurnkeySyseventLogEntity.class);
            metadata.addAnnotatedClass(TurnkeyTransportConfigEntity.class);
            metadata.addAnnotatedClass(TurnkeyUserProfileEntity.class);
            // A target of DATABASE only means the DDL is executed against the live connection, not
            // written to a script or the console.
            EnumSet<TargetType> enumSet = EnumSet.of(TargetType.DATABASE);

            SchemaExport schemaExport = new SchemaExport();
            schemaExport.execute(enumSet, SchemaExport.Action.CREATE, metadata.buildMetadata());
            // The registry is closed on success here and in the catch on failure, so it is closed
            // on both paths this method handles.
            serviceRegistry.close();
        }catch (HibernateException he){
            log.error("auto create table error", he);
            // The registry is still null if reading the settings or building the registry threw
            // before the assignment.
            if (serviceRegistry != null) {
                serviceRegistry.close();
            }
            return false;
        }
        return true;
    }

    /**
     * Takes ownership of em: it is closed here on success, or rolled back and closed in finally
     * when an error leaves it open.
     */
    public static Boolean AutoAdminUserCreate(UserConfigFile userConf, EntityManager em){
        try {
            //Add init user info
            if(em == null){
                log.error("DB connect error");
                return false;
            }
            em.getTransaction().begin();
            TurnkeyUserProfileEntity user = new TurnkeyUserProfileEntity();
            user.setUserId("ADMIN");
            user.setUserPasswordEncrypt(LoginView.c_defaultLoginPwd);
            user.setUserRole(TurnkeyUserProfileEntity.c_userRoleAdmin);
            em.persist(user);
            em.getTransaction().commit();
            em.close();
            // The flag is written only after the commit succeeds, so a failed insert leaves the
            // database marked as not configured.
            userConf.setConfigValueBool("db-config-ok", true);
            userConf.saveConfig();
        }catch(EntityExistsException e){
            log.error("DB config change, Entity error");
            return false;
        }catch(IllegalArgumentException iae){
            log.error("Set Illeagal Value in Schema");
            return false;
        }catch(TransactionRequiredException tre){
            log.error("Insert default Admin error");
            return false;
        }catch(StopException se){
            return false;
        }finally {
            // On success em was already closed, so isOpen is false and nothing is rolled back.
            if (em != null && em.isOpen()) {
                TkyEntityManager.rollbackAndClose(em);
            }
        }

        // Reached only after the commit and the config save both finish.
        return true;
    }
}
