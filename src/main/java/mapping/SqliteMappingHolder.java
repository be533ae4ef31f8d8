package mapping;

import app.sqlite.DbEntity;

/** The table mapping of one entity; it keeps the row id the entity was stored or loaded with. */
public class SqliteMappingHolder extends DbEntity {

	public interface SqliteMappingProvider {
		SqliteMappingHolder getSqliteMapping();
	}

	/**
	 * target is the entity this mapping belongs to.
	 */
	public SqliteMappingHolder(Object target) {
		super(target);
	}
}
