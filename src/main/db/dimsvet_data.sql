-- Seed of the bundled drug database (assets/fonts/dimsvet_data.db): small sample data for every table ExternalDBAdapter copies into the local "dims_vet".
CREATE TABLE addvertisement (id INTEGER NOT NULL PRIMARY KEY, name TEXT NOT NULL, image TEXT NOT NULL, link TEXT NOT NULL, valid_till TEXT NOT NULL, updated_at TEXT NOT NULL, created_at TEXT NOT NULL);
CREATE TABLE d_specialty (id INTEGER NOT NULL, specialty TEXT NOT NULL);
CREATE TABLE district (id INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE occupation (id INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE thana (id INTEGER NOT NULL, name TEXT NOT NULL, dist_id INTEGER NOT NULL);
CREATE TABLE t_addvertisement (ads_id INTEGER NOT NULL PRIMARY KEY, company_id INTEGER NOT NULL, generic_id INTEGER NOT NULL, name TEXT NOT NULL, type INTEGER NOT NULL, bangla_image TEXT NOT NULL, english_image TEXT NOT NULL, url TEXT NOT NULL);
CREATE TABLE t_company_name (company_id INTEGER NOT NULL, company_name TEXT NOT NULL, company_order INTEGER NOT NULL);
CREATE TABLE t_drug_brand (brand_id INTEGER NOT NULL, generic_id INTEGER NOT NULL, company_id INTEGER NOT NULL, brand_name TEXT NOT NULL, form TEXT NOT NULL, strength TEXT NOT NULL, price TEXT NOT NULL, packsize TEXT NOT NULL);
CREATE TABLE t_drug_generic (generic_id INTEGER NOT NULL, generic_name TEXT NOT NULL, precaution TEXT, contra_indication TEXT, side_effect TEXT, indication TEXT, dose TEXT, withdrawal TEXT, pregnancy_lactation TEXT, pharmacology TEXT);
CREATE TABLE t_favourite (generic_id INTEGER NOT NULL, generic_name TEXT NOT NULL, company_name TEXT, brand_name TEXT, form TEXT, strength TEXT, price TEXT, packsize TEXT);
CREATE TABLE t_indication (indication_id INTEGER NOT NULL, indication_name TEXT NOT NULL);
CREATE TABLE t_indication_generic_index (generic_id INTEGER NOT NULL, indication_id INTEGER NOT NULL);
CREATE TABLE t_pregnancy_category (pregnancy_id TEXT NOT NULL, pregnancy_name TEXT NOT NULL, pregnancy_description TEXT NOT NULL);
CREATE TABLE t_sponsored_brand (brand_id INTEGER NOT NULL, generic_id INTEGER NOT NULL);
CREATE TABLE t_systemic (systemic_id INTEGER NOT NULL, systemic_name TEXT NOT NULL, systemic_parent_id INTEGER NOT NULL);
CREATE TABLE t_therapitic (therapitic_id INTEGER NOT NULL, therapitic_name TEXT NOT NULL, therapitic_systemic_class_id INTEGER NOT NULL);
CREATE TABLE t_therapitic_generic (generic_id INTEGER NOT NULL, therapitic_id INTEGER NOT NULL);

INSERT INTO addvertisement VALUES (1, 'Ivorin launch', 'banner_home1_en.png', 'http://example.com/ivorin', '2030-12-31', '2019-11-01 10:00:00', '2019-11-01 10:00:00');

INSERT INTO d_specialty VALUES (1, 'Large Animal Medicine'), (2, 'Small Animal Practice'), (3, 'Poultry Medicine'), (4, 'Veterinary Surgery'), (5, 'Theriogenology'), (6, 'Veterinary Pathology');

INSERT INTO district VALUES (1, 'Dhaka'), (2, 'Chattogram'), (3, 'Rajshahi'), (4, 'Mymensingh');
INSERT INTO thana VALUES (1, 'Dhanmondi', 1), (2, 'Mirpur', 1), (3, 'Savar', 1), (4, 'Patiya', 2), (5, 'Hathazari', 2), (6, 'Paba', 3), (7, 'Godagari', 3), (8, 'Trishal', 4), (9, 'Bhaluka', 4);

-- Ids are the positions of SignUpActivity's occupation list; position 0 is its placeholder, which GetData.occupation adds itself.
INSERT INTO occupation VALUES (1, 'AI Technician'), (2, 'Farmer'), (3, 'Pharmacy Owner (Veterinary)'), (4, 'Pharmacy Salesman (Veterinary)'), (5, 'Pet Owner'), (6, 'Veterinary Physician'), (7, 'Veterinary Surgeon'), (8, 'Veterinary Pharmacist'), (9, 'Other');

INSERT INTO t_company_name VALUES (1, 'Greenfield Animal Health', 1), (2, 'Rivermead Vet Pharma', 2), (3, 'Sunrise Agrovet', 3);

INSERT INTO t_pregnancy_category VALUES
('A', 'Category A', 'Controlled studies show no risk to the foetus.'),
('B', 'Category B', 'No evidence of risk in animal studies; use when needed.'),
('C', 'Category C', 'Risk cannot be ruled out; use only if the benefit outweighs the risk.'),
('D', 'Category D', 'Evidence of foetal risk; use only in serious conditions.'),
('X', 'Category X', 'Contraindicated in pregnancy.');

-- Systemic classes: 1 is top level with two sub classes; 2 and 5 are top-level leaves.
INSERT INTO t_systemic VALUES (1, 'Anti-infective Agents', 0), (2, 'Anti-inflammatory Agents', 0), (3, 'Antibacterials', 1), (4, 'Antiparasitics', 1), (5, 'Nutritional Agents', 0);
INSERT INTO t_therapitic VALUES (1, 'Tetracyclines', 3), (2, 'Penicillins', 3), (3, 'Macrocyclic Lactones', 4), (4, 'Benzimidazoles', 4), (5, 'NSAIDs', 2), (6, 'Fat-soluble Vitamins', 5);

INSERT INTO t_drug_generic VALUES
(1, 'Oxytetracycline',
 'Inject deep into the muscle; give no more than 10 ml at one site in cattle. Avoid exposure to strong sunlight during treatment.',
 'Known hypersensitivity to tetracyclines. Severe liver or kidney impairment. Horses.',
 'Transient swelling at the injection site. Rarely allergic reactions and tooth discoloration in young animals.',
 'Respiratory tract infections, pneumonia, foot rot, anaplasmosis, metritis and mastitis caused by organisms sensitive to oxytetracycline in cattle, sheep, goats and pigs.',
 'Long-acting injection: 20 mg/kg body weight (1 ml per 10 kg) by deep intramuscular injection, repeated after 72 hours if needed.',
 'Meat: 28 days. Milk: 7 days.',
 'Crosses the placenta and may stain developing teeth and bones; use in late pregnancy only when needed. Passes into milk.',
 'Broad-spectrum bacteriostatic antibiotic that binds the 30S ribosomal subunit and stops bacterial protein synthesis.'),
(2, 'Amoxicillin',
 'Check for cross-sensitivity to other penicillins and cephalosporins. Complete the full course of treatment.',
 'Hypersensitivity to penicillins. Do not give orally to rabbits, guinea pigs or hamsters.',
 'Mild diarrhoea; occasionally hypersensitivity reactions such as skin rash.',
 'Enteric, respiratory and urinary infections and navel ill caused by amoxicillin-sensitive bacteria in calves, sheep, goats and poultry.',
 'Bolus: 10 mg/kg body weight orally twice daily for 3 to 5 days. Powder: 15 mg/kg body weight in drinking water for 5 days.',
 'Meat: 14 days. Milk: 3 days. Eggs: not for layers producing eggs for human consumption.',
 'Safe in pregnancy and lactation; small amounts pass into milk.',
 'Bactericidal aminopenicillin that blocks bacterial cell wall synthesis. Well absorbed after oral dosing and excreted mainly in urine.'),
(3, 'Ivermectin',
 'Inject under the skin only. Do not use in dogs of collie-type breeds. Avoid contamination of water courses; toxic to fish.',
 'Lactating animals producing milk for human consumption. Known hypersensitivity. Animals under 12 weeks of age.',
 'Transient pain and swelling at the injection site. Overdose may cause depression, ataxia and dilated pupils.',
 'Gastrointestinal roundworms, lungworms, lice, mange mites and warble fly larvae in cattle, sheep, goats and pigs.',
 'Injection: 200 mcg/kg body weight (1 ml per 50 kg) subcutaneously as a single dose. Bolus: 1 bolus per 50 kg body weight orally.',
 'Meat: 35 days. Milk: not for use in lactating dairy animals.',
 'Safe at the recommended dose during pregnancy. Do not use in lactating animals whose milk is for human consumption.',
 'Macrocyclic lactone that opens glutamate-gated chloride channels in parasite nerve and muscle cells, causing paralysis and death of the parasite.'),
(4, 'Albendazole',
 'Weigh animals to ensure correct dosing. Shake the suspension well before use.',
 'The first 45 days of pregnancy in cattle and the first month in sheep and goats.',
 'Rarely inappetence. Embryotoxic in early pregnancy.',
 'Gastrointestinal roundworms, lungworms, tapeworms and adult liver flukes in cattle, sheep and goats.',
 'Roundworms and tapeworms: 7.5 mg/kg body weight orally as a single dose. Liver fluke: 10 mg/kg body weight orally.',
 'Meat: 14 days. Milk: 3 days.',
 'Avoid in early pregnancy because of embryotoxic effects. May be used during lactation with the milk withdrawal period observed.',
 'Benzimidazole anthelmintic that binds parasite tubulin, blocks glucose uptake and depletes the energy of the worm.'),
(5, 'Meloxicam',
 'Avoid in dehydrated, hypovolaemic or hypotensive animals. Do not give with other NSAIDs or corticosteroids.',
 'Impaired liver, heart or kidney function. Gastrointestinal ulceration or bleeding disorders.',
 'Mild swelling at the injection site; occasionally vomiting, soft faeces or loss of appetite.',
 'Pain, fever and inflammation in acute respiratory infections, mastitis, diarrhoea and lameness in cattle, pigs, dogs and cats.',
 'Cattle: 0.5 mg/kg body weight by single subcutaneous or intravenous injection. Dogs: 0.2 mg/kg on day one, then 0.1 mg/kg orally once daily.',
 'Meat: 15 days. Milk: 5 days.',
 'May be used in cattle during pregnancy and lactation. Not recommended in pregnant or lactating dogs and cats.',
 'Oxicam non-steroidal anti-inflammatory drug that preferentially inhibits cyclo-oxygenase-2, reducing prostaglandin synthesis.'),
(6, 'Vitamin A, D3 and E',
 'Do not exceed the recommended dose; excess vitamin A and D3 is toxic.',
 'Hypervitaminosis A or D. Hypercalcaemia.',
 'Rarely local swelling or anaphylactic reactions after injection.',
 'Prevention and treatment of vitamin A, D3 and E deficiency, poor growth, infertility, rickets and during convalescence in cattle, sheep, goats and poultry.',
 'Injection: cattle and horses 5 ml, calves and sheep 2 ml by intramuscular injection. Powder: 1 g per 2 litres of drinking water for 5 days.',
 'Meat: zero days. Milk: zero days.',
 'Safe during pregnancy and lactation at the recommended dose.',
 'Fat-soluble vitamins needed for epithelial health and vision (A), calcium and phosphorus absorption (D3) and antioxidant protection of cell membranes (E).');

INSERT INTO t_drug_brand VALUES
(1, 1, 1, 'Oxyvet LA', 'Injection', '200 mg/ml', '180.00', '100 ml vial'),
(2, 1, 2, 'Tetrabol', 'Bolus', '500 mg', '12.00', '4 x 5 boluses'),
(3, 2, 1, 'Amoxiguard', 'Bolus', '1.5 g', '35.00', '2 x 4 boluses'),
(4, 2, 3, 'Moxivet WSP', 'Powder', '10% w/w', '250.00', '100 g sachet'),
(5, 3, 2, 'Ivorin', 'Injection', '10 mg/ml', '220.00', '50 ml vial'),
(6, 3, 3, 'Endopar', 'Bolus', '100 mg', '40.00', '1 x 4 boluses'),
(7, 4, 1, 'Wormex-A', 'Bolus', '600 mg', '15.00', '10 x 4 boluses'),
(8, 4, 2, 'Helmidone', 'Syrup', '25 mg/ml', '90.00', '100 ml bottle'),
(9, 5, 3, 'Melopain', 'Injection', '5 mg/ml', '150.00', '20 ml vial'),
(10, 5, 1, 'Meloxa', 'Tablet', '7.5 mg', '6.00', '10 x 10 tablets'),
(11, 6, 2, 'Vitasol ADE', 'Injection', '80000 IU + 40000 IU + 20 mg/ml', '110.00', '50 ml vial'),
(12, 6, 3, 'Vitaboost', 'Powder', '500000 IU + 100000 IU + 100 mg/g', '120.00', '100 g sachet');

INSERT INTO t_sponsored_brand VALUES (5, 3);

INSERT INTO t_indication VALUES (1, 'Respiratory infections'), (2, 'Mastitis'), (3, 'Gastrointestinal worms'), (4, 'Lice and mange'), (5, 'Inflammation and pain'), (6, 'Vitamin deficiency');
INSERT INTO t_indication_generic_index VALUES (1, 1), (1, 2), (2, 1), (2, 2), (3, 3), (3, 4), (4, 3), (5, 5), (5, 2), (6, 6);
INSERT INTO t_therapitic_generic VALUES (1, 1), (2, 2), (3, 3), (4, 4), (5, 5), (6, 6);

-- Type 3: home pager. Types 2 (details banner) and 1 (full screen): generic 3. Image names starting with "banner" are asset file names.
INSERT INTO t_addvertisement VALUES
(1, 2, 3, 'Ivorin home', 3, 'banner_home1_bn.png', 'banner_home1_en.png', 'http://example.com/ivorin'),
(2, 3, 5, 'Melopain home', 3, 'banner_home2_bn.png', 'banner_home2_en.png', 'http://example.com/melopain'),
(3, 2, 3, 'Ivorin details', 2, 'banner_details_bn.png', 'banner_details_en.png', 'http://example.com/ivorin'),
(4, 2, 3, 'Ivorin full', 1, 'banner_full_bn.png', 'banner_full_en.png', 'http://example.com/ivorin');
