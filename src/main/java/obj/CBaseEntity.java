package obj;

import mapping.SqliteMappingHolder;
import mapping.ViewMapping;

/** Base of every entity: one table mapping and one view mapping per instance, kept out of the public (stored and parsed) fields. */
public class CBaseEntity implements SqliteMappingHolder.SqliteMappingProvider {

	/**
	 * Transient keeps both out of serialization; each is built on first use, one per entity.
	 */
	private transient SqliteMappingHolder sqliteMapping;
	private transient ViewMapping viewMapping;

	@Override
	public SqliteMappingHolder getSqliteMapping() {
		if (sqliteMapping == null) sqliteMapping = new SqliteMappingHolder(this);
		return sqliteMapping;
	}

	public ViewMapping getViewMapping() {
		if (viewMapping == null) viewMapping = new ViewMapping(this);
		return viewMapping;
	}
}
