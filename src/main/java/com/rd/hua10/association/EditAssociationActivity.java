package com.rd.hua10.association;

/**
 * Edits the association passed as "asso": the creation form, filled in, saved through
 * AssoctionService.editAssocition. Finishes with RESULT_OK once saved.
 */
public class EditAssociationActivity extends CreateAssociationActivity {
}
