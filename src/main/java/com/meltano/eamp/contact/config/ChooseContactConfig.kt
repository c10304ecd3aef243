/*
 * Process-wide store of chosen contacts keyed by emp_pk_id, kept in insertion order by a
 * LinkedHashMap.
 */
package com.meltano.eamp.contact.config

import com.meltano.eamp.db.contact.entity.Contact

class ChooseContactConfig{
	companion object {
		val chooseOrderContact = LinkedHashMap<String, Contact>()

		/**
		 * Toggles the choice: an already chosen contact is removed, otherwise it is added.
		 */
		fun addChooseContactPKId(contact: Contact) {
			if(chooseOrderContact.containsKey(contact.emp_pk_id)) {
				chooseOrderContact.remove(contact.emp_pk_id)
			} else {
				chooseOrderContact.put(contact.emp_pk_id, contact)
			}
		}

		fun addChooseContactPKId(contact: Contact, add:Boolean) {
			if (add) {
				// Putting an existing key again keeps its original position in the order.
				chooseOrderContact.put(contact.emp_pk_id, contact)
			}else{
				chooseOrderContact.remove(contact.emp_pk_id)
			}
		}
		
		fun clearCheck(){
			chooseOrderContact.clear()
		}
	}
}
