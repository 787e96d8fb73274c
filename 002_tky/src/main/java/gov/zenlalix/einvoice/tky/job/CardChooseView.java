/*
 * JavaFX controller for a dialog that lists signing entries so the user can pick one. loadTable
 * fills the table with one row per SignConfigEntity, adding the party id of a matching
 * FromConfigEntity. onSubmit stores the selected row in s_selected_card and closes the window.
 * onCancel closes it and leaves that field unchanged.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

public class CardChooseView {
	@FXML public TableView<Choose> tabChooseList;
	@FXML public TableColumn<Choose,StringProperty> tabColSignId;
	@FXML public TableColumn<Choose,StringProperty> tabColPartyId;
	/**
	 * Set only by onSubmit with a valid selection. It is not cleared on cancel, so it keeps
	 * whatever it held before.
	 */
	public Choose s_selected_card;

	public static class Choose {
		private final StringProperty signId = new SimpleStringProperty();
		private final StringProperty partyId = new SimpleStringProperty();
		public StringProperty signIdProperty() {
			return signId;
		}
		public StringProperty partyIdProperty() {
			return partyId;
		}
	}

	@FXML
	public void initialize() {
		initTable();
	}

	/**
	 * Binds the first two table columns by position to the "signId" and "partyId" properties of
	 * Choose. Column order in the FXML must match.
	 */
	private void initTable() {
		((TableColumn<Choose,String>) tabChooseList.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory<Choose,String>("signId"));
		((TableColumn<Choose,String>) tabChooseList.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory<Choose,String>("partyId"));
	}

	/**
	 * Always clears the table first. A null list or a missing database leaves it empty.
	 */
	public void loadTable(List<SignConfigEntity> signList){
		tabChooseList.getItems().clear();
		if(signList == null)
			return;
		// One entity manager serves every per-row query and is closed once after the loop.
		EntityManager em = TkyEntityManager.getEntityManager();
		if(em == null) {
			return;
		}

		for(SignConfigEntity data:signList) {
			TypedQuery<FromConfigEntity> query = em.createQuery("SELECT t FROM FromConfigEntity t WHERE signId = :signId", FromConfigEntity.class);
			List<FromConfigEntity> fromList = query.setParameter("signId", data.getSignId()).getResultList();
			Choose choose = new Choose();
			choose.signIdProperty().set(data.getSignId());
			// Only the first matching from-entry supplies the party id. With no match the party
			// cell stays empty.
			if(fromList.size()>0) {
				choose.partyIdProperty().set(fromList.get(0).getPartyId());
			}
			tabChooseList.getItems().add(choose);
		}
		em.close();
	}

	public void onSubmit() {
		if(tabChooseList.getSelectionModel().getSelectedIndex()<0) {
			UIUtils.showWarningDialog(I18nMessage.getMsg("Msg034"), "", I18nMessage.getMsg("Msg015"));
		} else {
			// The selected index is checked to be non-negative above before it is used to read the
			// row.
			s_selected_card = tabChooseList.getItems().get(tabChooseList.getSelectionModel().getSelectedIndex());
			exit();
		}
	}

	public void onCancel() {
		exit();
	}

	private void exit() {
		// Closes the window that holds the table, which is how the dialog returns control to
		// whoever opened it.
		Stage stage = (Stage) tabChooseList.getScene().getWindow();
		stage.close();
	}
}
