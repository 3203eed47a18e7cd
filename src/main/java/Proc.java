////////////////////////////////////////////////////////////////////////////////
// one line of a procedure
////////////////////////////////////////////////////////////////////////////////
class Proc
{
	/**
	 * Identifiers are fixed-length byte arrays allocated per instance, so every line owns its own
	 * buffers: aptIcao 4 bytes, procIdent 6, transIdent and fixIdent 5, fixRegion 2.
	 */
	byte[] aptIcao = new byte[4];
	byte[] procIdent = new byte[6];
	char rteType = 'c';
	byte[] transIdent = new byte[5];
	byte[] fixIdent = new byte[5];
	byte[] fixRegion = new byte[2];
	char fixType;
	/**
	 * The four wptCode fields default to '_' here, unlike ProcApp, where they start as the zero
	 * char.
	 */
	char wptCode40 = '_';
	char wptCode41 = '_';
	char wptCode42 = '_';
	char wptCode43 = '_';
	char turnDir;
	short rnp;
	char pathTerm = 'b';
	char turnDirValid;
	byte[] recNavIdent = new byte[4];
	byte[] recNavRegion = new byte[2];
	char recNavType;
	float radiusNm;
	short theta;
	short rho;
	short magCrs;
	short distance;
	char altLimType = '0';
	int alt1;
	int alt2;
	short spdLim;
	int vertAngle;
}
