package it.pellatec.myangel.utilities.validator;

import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe di validazione di campo stringa.
 */
public class StringValidatorManager {
	/**
	 * Rejects any key equal to an existing one. Keys compare by priority, so addValidator("a", v1,
	 * 5) followed by addValidator("b", v2, 5) throws IllegalStateException.
	 */
	private final Map<Identificator, Validator> map = new LinkedHashMap<Identificator, Validator>(){
		@Override
		public Validator put(Identificator key, Validator value) {
			if (this.containsKey(key)) {
				throw new IllegalStateException("Duplicated key " + key);
			}
			return super.put(key, value);
		}
	};

	/**
	 * A lower value means a higher priority; validate sorts ascending, so MAX_PRIORITY runs first.
	 */
	public static final int NO_PRIORITY = Integer.MAX_VALUE;
	public static final int MAX_PRIORITY = Integer.MIN_VALUE;

	/**
	 * Metodo per aggiungere un validatore ad un campo.
	 * @param identificator identificatore del campo.
	 * @param validator validatore stringa
	 * @return Chiamata con catena
	 */
	public StringValidatorManager addValidator(final String identificator, final Validator validator) {
		// Keys with NO_PRIORITY are never equal to one another, so any number of default-priority
		// validators can coexist, even under the same identifier.
		map.put(new Identificator(identificator), validator);
		return this;
	}
	
	/**
	 * Metodo per aggiungere un validatore ad un campo.
	 * @param identificator identificatore del campo.
	 * @param validator validatore stringa
	 * @param priority Priorità del validator: da MAX_PRIORITY per validatori 
	 * 				con priorità più alta a NO_PRIORITY per validatori con 
	 * 				priorità più bassa.
	 * @return Chiamata con catena
	 */
	public StringValidatorManager addValidator(final String identificator, final Validator validator, final int priority) {
		map.put(new Identificator(identificator, priority), validator);
		return this;
	}
	
	/**
	 * Rimuove dalla validazione un campo.
	 * @param identificator identificatore del campo
	 * @return Chiamata con catena
	 */
	public StringValidatorManager removeValidator(final String identificator) {
		// Identificator.equals confronta solo la priorità: la ricerca avviene per identificatore
		for (Iterator<Identificator> it = map.keySet().iterator(); it.hasNext();) {
			// Removing through the iterator allows every entry with this identifier to go in one
			// pass. A null identifier matches null.
			final String current = it.next().identificator;
			if (identificator == null ? current == null : identificator.equals(current)) {
				it.remove();
			}
		}
		return this;
	}
	
	/**
	 * Rimuove dalla validazione un determinato validatore.
	 * @param validator validatore da rimuovere
	 * @return Chiamata con catena
	 */
	public StringValidatorManager removeValidator(final Validator validator) {
		for(Identificator key : map.keySet()) {
			if (map.get(key).equals(validator)) {
				map.remove(key);
				// Only the first match is removed. Continuing the loop after map.remove would
				// throw ConcurrentModificationException.
				break;
			}
		}
		return this;
	}
	
	/**
	 * Metodo per lanciare la validazione di un valore con tutti i validatori registrati, in ordine di priorità.
	 * @param cod valore da validare
	 * @throws ValidationException In caso di errore di validazione
	 */
	public void validate(final String cod) throws ValidationException {
		// Sorting works on a new list, so the map keeps its insertion order.
		List<Identificator> keySet = new ArraySetList<Identificator>(map.keySet());
		Collections.sort(keySet);
		for (Identificator key : keySet) {
			// The first validator that throws stops the rest. An empty map accepts any value.
			map.get(key).validate(cod);
		}
	}
	
	/**
	 * Classe di identificazione di un validator, serve per associare ad un campo un validator con
	 * un determinato identificativo. Permette di definire una propria priorità per l'ordine di 
	 * validazione, prima in ordine di priorità più alta a priorità più bassa.
	 *
	 */
	public class Identificator implements Serializable, Comparable<Identificator>{
		private String identificator;
		private int priority = NO_PRIORITY;

		public Identificator(final String identificator) {
			this.identificator = identificator;
		}

		public Identificator(final String identificator, final int priority) {
			this.identificator = identificator;
			this.priority= priority;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			final Identificator that = (Identificator) o;
			// Equality ignores the identifier. Two distinct NO_PRIORITY keys are never equal.
			return priority == that.priority && priority != NO_PRIORITY;
		}
		
		@Override
		public int hashCode() {
			// This is consistent with equals: equal keys share a priority and therefore a hash.
			return priority;
		}

		@Override
		public int compareTo(final Identificator another) {
			// This never returns 0; equal priorities compare as greater in both directions.
			return (priority < another.priority) ? -1 : 1;
		}

		@Override
		public String toString() {
			return "Identificator{" + "identificator='" + identificator + '\'' + ", priority=" + priority + '}';
		}
	}
	
	/**
	 * Verifica se vi sono validatori registrati.
	 * @return Vero se non vi sono campi oppure falso se vi sono
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}
}
