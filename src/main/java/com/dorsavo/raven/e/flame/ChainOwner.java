package com.dorsavo.raven.e.flame;

/**
 * Implemented by props that take part in stack support resolution.
 */
public interface ChainOwner {

	/**
	 * resolveChains reads and sets the active flag of the returned linker.
	 */
	ChainLinker getChain();
}
