////////////////////////////////////////////////////////////////////////////////
// one line of an approach
////////////////////////////////////////////////////////////////////////////////
class ProcApp
{
	/**
	 * Holds the same fields as Proc, minus vertAngle, plus appType and multi, and uses a 3-byte
	 * approachIdent in place of the 6-byte procIdent.
	 */
	byte[] aptIcao = new byte[4];
	char appType = 'I';
	byte[] approachIdent = new byte[3];
	char multi = ' ';
	char rteType = 'c';
	byte[] transIdent = new byte[5];
	byte[] fixIdent = new byte[5];
	byte[] fixRegion = new byte[2];
	char fixType;
	/**
	 * These four start as the zero char, not '_' as in Proc.
	 */
	char wptCode40, wptCode41, wptCode42, wptCode43;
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
}
