EB Belgium
ED Germany
EG United Kingdom
