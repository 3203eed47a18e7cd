////////////////////////////////////////////////////////////////////////////////
// one line of a Standard Instrument Departure
////////////////////////////////////////////////////////////////////////////////
class ProcSid
{
	/**
	 * Like Proc, but rteType defaults to 'D', sidIdent takes the place of procIdent, and there is
	 * no recNavType or vertAngle field.
	 */
	byte[] aptIcao = new byte[4];
	byte[] sidIdent = new byte[6];
	char rteType = 'D';
	byte[] transIdent = new byte[5];
	byte[] fixIdent = new byte[5];
	byte[] fixRegion = new byte[2];
	char fixType;
	/**
	 * wptCode42 is absent; the three present start as the zero char.
	 */
	char wptCode40, wptCode41, wptCode43;
	char turnDir;
	short rnp;
	char pathTerm = 'b';
	char turnDirValid;
	byte[] recNavIdent = new byte[4];
	byte[] recNavRegion = new byte[2];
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
