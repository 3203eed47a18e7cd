/**
 * Page of an external subsystem, called up by a menu prompt that a network client has set up. The
 * client writes the display lines itself, so this page draws nothing, and its keys keep the base
 * page behaviour.
 */
class CduPgNull extends CduHub.Page
{
	/**
	 * All drawing and key handling come from the base page.
	 */
	CduPgNull(int id, int type)
	{
		super(id, type);
	}
}
