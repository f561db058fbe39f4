/*
 * Open base listener whose two delete hooks do nothing; subclasses override the ones they need.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze

open class OnDeleteDeadlineListener {
    open fun onDelete(position: Int, id: Long){

    }

    open fun onDeleteButtonClick(position: Int, id: Long){

    }
}
